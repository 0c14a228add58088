/*
 * Adapter that draws one row per album for the picture picker: the first image as the cover, the
 * album name and its image count. Each row keeps a Holder in its view tag, so the view lookups
 * happen only when the row is first inflated. The list starts empty and is replaced as a whole
 * through setArrayList.
 */
package meltetia.wopic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import meltetia.wopic.R;
import meltetia.wopic.bean.PhotoUpImageBucket;
import meltetia.wopic.util.ImageloaderUtil;

/** Album rows (cover, name, image count) of the Tab1 picture picker. */
public class Tab1_AlbumsAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<PhotoUpImageBucket> arrayList = new ArrayList<PhotoUpImageBucket>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public Tab1_AlbumsAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
		ImageloaderUtil util = new ImageloaderUtil(context);
		imageLoader = util.ImageLoaderConfig();
		options = util.displayImageOptionsConfig();
	}

	public void setArrayList(List<PhotoUpImageBucket> arrayList) {
		// The given list is kept, not copied; callers must call notifyDataSetChanged themselves
		// after setting it.
		this.arrayList = arrayList;
	}

	public List<PhotoUpImageBucket> getAlbumlist() {
		return arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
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
			convertView = layoutInflater.inflate(R.layout.tab1_albums_adapter_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.tab1_image);
			holder.name = (TextView) convertView.findViewById(R.id.tab1_name);
			holder.count = (TextView) convertView.findViewById(R.id.tab1_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PhotoUpImageBucket bucket = arrayList.get(position);
		holder.name.setText(bucket.getBucketName());
		// The count is the size of the album's image list.
		holder.count.setText("" + bucket.getCount());
		// The cover is the album's first image, which is its newest when the list comes from
		// AlbumHelper's date-descending scan; that helper never makes an empty album.
		imageLoader.displayImage("file://" + bucket.getImageList().get(0).getImagePath(), holder.image, options);
		return convertView;
	}

	final class Holder {
		ImageView image;
		TextView name, count;
	}
}
