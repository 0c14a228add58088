/*
 * Shows search results in a list, one row per record of five consecutive strings in a flat list.
 * getCount turns the list length into a row count, and getView reads a row's picture URL, name and
 * time at offsets 0, 1 and 2 of its record. The picture URL is rewritten by addThunmbUrl, so the
 * row loads the thumb version of the picture through the shared ImageLoader, using the display
 * options built by ImageloaderUtil.
 */
package meltetia.wopic.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import meltetia.wopic.R;
import meltetia.wopic.util.ImageloaderUtil;
import meltetia.wopic.view.LoadingDialog;

public class Tab1_Search_Adapter extends BaseAdapter {
	
	private ImageLoader imageLoader;
	private ImageloaderUtil imageloaderandDispalyOptionsConfig;
	private DisplayImageOptions options;
	
	private Context mContext;
	private ArrayList<String> mFileInfo;
	/**
	 * sp is a preferences file named after the account string saved under "account" in "userInfo",
	 * so each account gets its own file.
	 */
	private SharedPreferences sp_account,sp;
	LayoutInflater mLayoutInflater;
	/**
	 * Row position p starts at list index p*5, so row 2 reads its URL from index 10, its name from
	 * 11 and its time from 12.
	 */
	private static final int FILE_INFO_NUM=5; //文件夹属性个数
	
	LoadingDialog loadingDialog;
	public Tab1_Search_Adapter(Context context, ArrayList<String> fileInfo) {
		mContext=context;
		mFileInfo=fileInfo;
		sp_account=mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		sp=mContext.getSharedPreferences(sp_account.getString("account", ""), Context.MODE_PRIVATE);
		
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
		imageloaderandDispalyOptionsConfig=new ImageloaderUtil(context);
		options=imageloaderandDispalyOptionsConfig.displayImageOptionsConfig();
	}

	@Override
	public int getCount() {
		// Integer division by the record width, so a trailing partial record is dropped; 12
		// entries give 2 rows.
		return mFileInfo.size()/FILE_INFO_NUM;
	}

	@Override
	public Object getItem(int position) {
		return mFileInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		if(convertView!=null){
			// A recycled row already carries its Holdler in its tag, so its three child views are
			// reused without another findViewById.
			mHoldler=(Holdler) convertView.getTag();
		}else{
			mHoldler=new Holdler();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.tab_1_search_item, null,false);
			mHoldler.fileImg=(ImageView) convertView.findViewById(R.id.tab1_search_item_img);
			mHoldler.fileTime=(TextView) convertView.findViewById(R.id.tab1_search_item_filetime);
			mHoldler.fileName=(TextView) convertView.findViewById(R.id.tab1_search_item_filename);
			convertView.setTag(mHoldler);
		}
			// All three views are rebound on every call, since a recycled row would otherwise
			// still show the previous record's picture and text.
			imageLoader.displayImage(addThunmbUrl(mFileInfo.get(position*FILE_INFO_NUM)), mHoldler.fileImg, options);
			mHoldler.fileName.setText(mFileInfo.get(position*FILE_INFO_NUM+1));
			mHoldler.fileTime.setText(mFileInfo.get(position*FILE_INFO_NUM+2));
			
		return convertView;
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
	
	
	Holdler mHoldler;
	private class Holdler{
		ImageView fileImg;
		TextView fileName;
		TextView fileTime;
		
	}
}
