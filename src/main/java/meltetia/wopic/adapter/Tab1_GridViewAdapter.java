/*
 * Grid adapter for one section of pictures. Each cell loads the thumbnail of its url through
 * Universal Image Loader and shows a selection marker when its id is in the selection list passed
 * in. Tab1_Adapter creates one on every row bind and shares its selectImageId list with it, so a
 * selection change there appears the next time cells bind. mPicUrls and mPicIds are index-aligned:
 * position p shows url p and is selected by id p.
 */
package meltetia.wopic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import meltetia.wopic.R;
import meltetia.wopic.util.ImageloaderUtil;

public class Tab1_GridViewAdapter extends BaseAdapter {

	private ArrayList<String> mPicUrls;
	private ArrayList<String> mPicIds;
	/**
	 * The constructor replaces this with the caller's list, so it is the same list Tab1_Adapter
	 * adds to and removes from, not a copy.
	 */
	private ArrayList<String> mSelectImage = new ArrayList<String>();
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageloaderUtil imageloaderandDispalyOptionsConfig;
	GridViewHolder gridViewHolder;
	private int mPosition;

	public Tab1_GridViewAdapter(Context context, ArrayList<String> picUrls,
			ArrayList<String> selectImage, ArrayList<String> picIds) {
		mContext = context;
		mPicUrls = picUrls;
		mSelectImage = selectImage;
		mPicIds = picIds;

		imageLoader = ImageLoader.getInstance();

		// ImageLoader is a process-wide singleton. It is initialised with the default
		// configuration only if nothing has initialised it yet, and the ImageloaderUtil is created
		// only in that case.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageloaderandDispalyOptionsConfig = new ImageloaderUtil(context);
		}

		// Shows placeholder drawables while loading and on failure, caches in memory and on disk,
		// and decodes as RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().
				showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY).
				showImageOnFail(R.drawable.image_fail)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		return mPicUrls.size();
	}

	@Override
	public String getItem(int position) {
		return mPicUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			gridViewHolder = (GridViewHolder) convertView.getTag();
		} else {
			gridViewHolder = new GridViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_1_gridview_item, null, false);

			gridViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.tab1_gridview_item_imageview);

			gridViewHolder.selectImage = (ImageView) convertView
					.findViewById(R.id.select_image);

			convertView.setTag(gridViewHolder);
		}

		if (mPicUrls != null) {
			// The cell loads the thumbnail url, while Tab1_Adapter passes the full url to the
			// viewer.
			imageLoader.displayImage(addThunmbUrl(getItem(position)),
					gridViewHolder.imageView, options);
		}

		// The marker and the holder's flag follow the shared selection on every bind, so a recycled
		// cell keeps neither from the picture it showed before.
		gridViewHolder.isSelect = mSelectImage.contains(mPicIds.get(position));
		if (gridViewHolder.isSelect) {
			gridViewHolder.selectImage.setVisibility(View.VISIBLE);
		} else {
			gridViewHolder.selectImage.setVisibility(View.GONE);
		}

		return convertView;
	}

	// inserts "thumb/" before the last path segment of the url
	static String addThunmbUrl(String url) {
		String[] urlArray = url.split("/");
		int urlLength = urlArray.length;
		String headString = url.substring(0, url.length()
				- urlArray[urlLength - 1].length());
		String lastString = urlArray[urlArray.length - 1];
		StringBuffer sb = new StringBuffer();
		sb.append(headString);
		sb.append("thumb/");
		sb.append(lastString);
		return sb.toString();
	}

	/**
	 * Holds a cell's cached views and its selection flag. Tab1_Adapter reads and flips isSelect
	 * and the marker's visibility through the clicked view's tag.
	 */
	class GridViewHolder {
		ImageView imageView;
		ImageView selectImage;
		boolean isSelect;
	}
}
