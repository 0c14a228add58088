/*
 * Shows the pictures of one share in a grid, one cell per URL in mShareImgArrayList. Each cell
 * loads the thumb version of its URL, with the same search-icon drawable serving as both the
 * loading and the failure placeholder.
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

public class Tab3_Share_ShowImgAdapter extends BaseAdapter {
	
	
	private Context mContext;
	/**
	 * The adapter keeps the caller's list itself, so changes made to it show once the grid is told
	 * that the data changed.
	 */
	private ArrayList<String> mShareImgArrayList;
	
	private ViewHoler viewHoler;
	
	private ImageLoader imageLoader;
	private ImageloaderUtil imageloaderandDispalyOptionsConfig;
	/**
	 * Pictures are scaled to the cell exactly, decoded as RGB_565 and cached in memory and on
	 * disk, so scrolling back to a cell does not download the picture again.
	 */
	private DisplayImageOptions options;									//图片的显示选项

	public Tab3_Share_ShowImgAdapter(Context context,ArrayList<String> shareImgArrayList){
		mContext = context;
		mShareImgArrayList=shareImgArrayList;		
		//初始化imageLoader
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageloaderandDispalyOptionsConfig=new ImageloaderUtil(context);
		//显示选项
		
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.actionbar_search_icon)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnFail(R.drawable.actionbar_search_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
	}

	@Override
	public int getCount() {
		return mShareImgArrayList.size();
	}

	@Override
	public String getItem(int position) {
		return mShareImgArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView!=null){
				// A recycled cell has its ViewHoler in its tag, so the layout is inflated and
				// searched only for new cells.
				viewHoler=(ViewHoler) convertView.getTag();		//获取放在缓存中的Viewholer
			}else{
				viewHoler=new ViewHoler();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.tab_5_share_showimg_item, null,false);	
				viewHoler.image=(ImageView) convertView.findViewById(R.id.tab_5_share_showimg);
				convertView.setTag(viewHoler);
			}
			
			if(mShareImgArrayList!=null){
				// getItem returns the full URL, which addThunmbUrl turns into its thumb path
				// before the picture is loaded.
				imageLoader.displayImage(addThunmbUrl(getItem(position)), viewHoler.image, options);
			}
	
				
			return convertView;
	}
	
	class ViewHoler{
		ImageView image;
	}

	
	/*给图片的URl添加 “thumb”
	 * url:未填加前的url
	 * 返回值：压缩后的url
	 * thumb为压缩wopic
	 * */
	static String addThunmbUrl(String url){
		
		// A URL with no "/" keeps its whole text as the last segment, so "x.jpg" becomes
		// "thumb/x.jpg", while "h/s/x.jpg" becomes "h/s/thumb/x.jpg".
		String[] urlArray=url.split("/");
		int urlLength=urlArray.length;
		String headString=url.substring(0, url.length()-urlArray[urlLength-1].length());
		String lastString=urlArray[urlArray.length-1];
		StringBuffer sb=new StringBuffer();
		sb.append(headString);
		sb.append("thumb/");
		sb.append(lastString);
		return sb.toString();
	}
	
}
