/*
 * Lists shares, one row per record of six consecutive strings in mShareInfo. getCount divides the
 * list length by TYPE_COUNT. getView reads a record's picture URL, count and time from offsets 1,
 * 2 and 3, and loads the thumb version of the picture with loading and failure placeholders.
 */
package meltetia.wopic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import meltetia.wopic.R;
import meltetia.wopic.util.ImageloaderUtil;

public class Tab3_Share_Adapter extends BaseAdapter {
	
	
	
	/**
	 * Gives the width of each record: row p starts at index p*6, so row 3 reads its picture from
	 * index 19, its count from 20 and its time from 21.
	 */
	public static final int TYPE_COUNT=6;
	private Context mContext;
	private ArrayList<String> mShareInfo;
	
	private ViewHoler viewHoler;
	
	private ImageLoader imageLoader;
	private ImageloaderUtil imageloaderandDispalyOptionsConfig;
	/**
	 * Placeholders are shown while a picture loads and when loading fails. Pictures are scaled to
	 * the view exactly, stored as RGB_565 and cached in memory and on disk.
	 */
	private DisplayImageOptions options;									//图片的显示选项
	
	public Tab3_Share_Adapter(Context context,ArrayList<String> shareInfo){
		mContext = context;
		mShareInfo=shareInfo;		
		//初始化imageLoader
		imageLoader=ImageLoader.getInstance();
		// The shared ImageLoader is initialised here only if no earlier screen has already done
		// so.
		if(!imageLoader.isInited()){
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageloaderandDispalyOptionsConfig=new ImageloaderUtil(context);
		}
		//显示选项
		
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnFail(R.drawable.image_fail)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
	}

	@Override
	public int getCount() {
		return mShareInfo.size()/TYPE_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return mShareInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
			if(convertView==null){
				
				viewHoler=new ViewHoler();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.tab_5_share_item, null,false);	
				viewHoler.image=(ImageView) convertView.findViewById(R.id.tab5_shareitem_img);
				viewHoler.time=(TextView)convertView.findViewById(R.id.tab5_shareitem_time);
				viewHoler.count=(TextView)convertView.findViewById(R.id.tab5_shareitem_count);
				convertView.setTag(viewHoler);
				
			}else{
				// Recycled rows keep their ViewHoler in the tag, so findViewById runs only for
				// newly inflated rows.
				viewHoler=(ViewHoler)convertView.getTag();	
			}
			// Logs each row's picture URL under the tag "lc" as the row is bound.
			Log.i("lc", mShareInfo.get(position*TYPE_COUNT+1));
			// Skips the picture when the loader is not initialised, while the count and time below
			// are still filled in.
			if(imageLoader.isInited()){
				imageLoader.displayImage(addThunmbUrl(mShareInfo.get(position*TYPE_COUNT+1)), viewHoler.image , options);
			}
			viewHoler.count.setText(mShareInfo.get(position*TYPE_COUNT+2));
			viewHoler.time.setText(mShareInfo.get(position*TYPE_COUNT+3));
			return convertView;
	}
	
	class ViewHoler{
		ImageView image;
		TextView count;
		TextView address;
		TextView time;
		TextView pwd;
	}
	
	/*给图片的URl添加 “thumb”
	 * url:未填加前的url
	 * 返回值：压缩后的url
	 * thumb为压缩wopic
	 * */
	static String addThunmbUrl(String url){
		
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
