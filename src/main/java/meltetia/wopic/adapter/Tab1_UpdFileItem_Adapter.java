/*
 * Adapter that shows live streams or videos as rows with a picture, a name and a link, reusing a
 * per-row Holder kept in the view tag. The server address is read from the preferences once, at
 * construction, and turns relative picture paths into full URLs, so a later change of server needs
 * a new adapter.
 */
package meltetia.wopic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import meltetia.wopic.R;
import meltetia.wopic.bean.Tab3_UpdFileItem;
import meltetia.wopic.helper.SharedPreferencesHelper;
import meltetia.wopic.util.ImageloaderUtil;

/** Rows of live streams or on-demand videos: picture, name and link. */
public class Tab1_UpdFileItem_Adapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<Tab3_UpdFileItem> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String serverURL;

	public Tab1_UpdFileItem_Adapter(Context context, ArrayList<Tab3_UpdFileItem> list, ListView listView) {
		layoutInflater = LayoutInflater.from(context);
		// The list is kept, not copied, so changes to it show after notifyDataSetChanged.
		mList = list;
		ImageloaderUtil util = new ImageloaderUtil(context);
		imageLoader = util.ImageLoaderConfig();
		options = util.displayImageOptionsConfig();
		serverURL = new SharedPreferencesHelper(context).getServerURL();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.tab_1_liveitem, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_updlist_image);
			holder.name = (TextView) convertView.findViewById(R.id.tv_updlist_name);
			holder.location = (TextView) convertView.findViewById(R.id.tv_updlist_location);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Tab3_UpdFileItem item = mList.get(position);
		holder.name.setText(item.getFileName());
		// The second text line shows the saved location, which is the stream or video link.
		holder.location.setText(item.getSaveLocation());
		// A picture without a scheme is a path on the server.
		String image = item.getFileImage();
		if (image != null && image.length() != 0 && !image.contains("://")) {
			image = serverURL + (image.startsWith("/") ? "" : "/") + image;
		}
		imageLoader.displayImage(image, holder.image, options);
		return convertView;
	}

	final class Holder {
		ImageView image;
		TextView name, location;
	}
}
