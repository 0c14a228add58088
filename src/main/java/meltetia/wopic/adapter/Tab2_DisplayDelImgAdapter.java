/*
 * Shows pictures in a grid where the user picks which ones to delete. mPicUrls and mPicIds are
 * parallel lists read at the same position, and mSelectImg holds the ids currently picked. The
 * adapter keeps the caller's list itself, so picks made elsewhere appear the next time rows are
 * bound. Each cell loads the thumb version of its URL and shows a mark over the picture when its
 * id is in the selection.
 */
package meltetia.wopic.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import meltetia.wopic.R;
import meltetia.wopic.util.ImageloaderUtil;

public class Tab2_DisplayDelImgAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<String> mPicUrls;
	/**
	 * Must be at least as long as mPicUrls, since getView reads an id for every position that
	 * getCount reports.
	 */
	private ArrayList<String> mPicIds;
	ArrayList<String> mSelectImg;
	int mItemResource;
	LayoutInflater mLayoutInflater;
	
	PopupWindow window;
	private SharedPreferences sp;
	
	Tab1_Adapter.OnEditListener mOnEditListener;
	
	private ImageLoader imageLoader;
	private ImageloaderUtil imageloaderandDispalyOptionsConfig;
	private DisplayImageOptions options;
	
	public Tab2_DisplayDelImgAdapter(Context c,ArrayList<String> picUrls,ArrayList<String> picIds,ArrayList<String> selectImg) {
		mContext=c;
		mLayoutInflater= (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPicUrls=picUrls;
		mPicIds=picIds;
		mSelectImg=selectImg;
		
		sp=mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(c));
		imageloaderandDispalyOptionsConfig=new ImageloaderUtil(c);
		options=imageloaderandDispalyOptionsConfig.displayImageOptionsConfig();
		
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

	
	/*生成Holler类的目的是 提高图片加载的效率，
	 * 如是没有缓存（即holler)，则在new一次View
	 * 再通过convertView.getTag获取
	 * */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		if(convertView!=null){
			// A recycled cell carries its Holdler in its tag, so only new cells inflate the layout
			// and look up the two image views.
			mHoldler=(Holdler) convertView.getTag();
		}else{
			mHoldler=new Holdler();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.tab_6_delete_item, null,false);
			mHoldler.imageView=(ImageView) convertView.findViewById(R.id.tab_6_delete_item_imageview);
			mHoldler.selectImage=(ImageView) convertView.findViewById(R.id.tab6_select_image);
			convertView.setTag(mHoldler);
		}
			// Each cell loads the thumbnail path rather than the full picture, using the options
			// from ImageloaderUtil.
			if(mPicUrls!=null){
				imageLoader.displayImage(addThunmbUrl(getItem(position)), mHoldler.imageView, options);
			}
			
			
			// Selection is matched by id, not URL, so the mark follows the picture even when rows
			// are recycled. Both branches set the visibility so a reused view does not keep a
			// stale mark; the holder's isSelect, which the grid's tap reads, follows the same list.
			mHoldler.isSelect = mSelectImg.contains(mPicIds.get(position));
			if(mSelectImg.contains(mPicIds.get(position))){
				mHoldler.selectImage.setVisibility(View.VISIBLE);
			}else{
				mHoldler.selectImage .setVisibility(View.GONE);
			}
		return convertView;
	}
	
	/**
	 * Holds the holder of the cell bound most recently; each getView call overwrites it before
	 * using it.
	 */
	Holdler mHoldler;
	/**
	 * Public so that code outside the adapter can read a cell's isSelect and selectImage through
	 * the view's tag.
	 */
	public class Holdler{
		public ImageView imageView;
		public boolean isSelect;
		public ImageView selectImage;
	}
	
	
	/*给图片的URl添加 “thumb”
	 * url:未填加前的url
	 * 返回值：压缩后的url
	 * thumb为压缩wopic
	 * */
	static String addThunmbUrl(String url){
			
			// Keeps everything up to and including the last "/" and inserts "thumb/" before the
			// file name, so "a/b/c.png" becomes "a/b/thumb/c.png".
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
