/*
 * Pages through full-size pictures, one page per URL in mPicUrls. Each page first shows the thumb
 * version of the picture in a small image view, then loads the full picture into the main view.
 * The load listener drives a spinner, hides the thumbnail once the full picture arrives and shows
 * a toast if loading fails. instantiateItem returns the page view itself, which is what
 * isViewFromObject compares against and what destroyItem removes.
 */
package meltetia.wopic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import meltetia.wopic.R;
import meltetia.wopic.util.ImageloaderUtil;

public class Tab1_ViewPagerAdapter extends PagerAdapter {
	
	private Context mContext;
	private ArrayList<String> mPicUrls;
	private ImageLoader imageLoader;
	private String mDisplayUrl;
	private Activity mActivity;
	private DisplayImageOptions options;
	private ImageloaderUtil imageloaderandDispalyOptionsConfig;
	
	
	public Tab1_ViewPagerAdapter(Context context,Activity activity,String displayUrl,ArrayList<String> picUrls) {
		mContext=context;
		mPicUrls=picUrls;
		mActivity=activity;
		mDisplayUrl=displayUrl;
		// Full pictures are scaled to the view's exact size, decoded as RGB_565 (two bytes per
		// pixel instead of four) and cached in memory and on disk, so going back to a page does
		// not download the picture again.
		options=new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageOnFail(R.drawable.image_fail_2)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
		imageLoader=ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is initialised only once, and the
		// ImageloaderUtil is created only alongside that first init.
		if(!imageLoader.isInited()){
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageloaderandDispalyOptionsConfig=new ImageloaderUtil(context);
		}
		
	}

	@Override
	public int getCount() {
		return mPicUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view==object;
	}
	
	
	/*将每个viewpager实例 ，分析后放到container里面*/
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		View imageLayout=LayoutInflater.from(mContext).inflate(R.layout.tab_1_viewpager_item, null);
		ImageView imageView=(ImageView) imageLayout.findViewById(R.id.viewpager_img);
		final ImageView imageViewSmall=(ImageView) imageLayout.findViewById(R.id.viewpager_img_small);
		final ProgressBar spinner=(ProgressBar)imageLayout.findViewById(R.id.viewpager_spinner);
		// The thumbnail load passes no options, so it uses the loader's default display options.
		imageLoader.displayImage(addThunmbUrl(mPicUrls.get(position)), imageViewSmall);
			imageLoader.displayImage(mPicUrls.get(position), imageView, options,
				new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				spinner.setVisibility(View.GONE);
				// After a failure the thumbnail stays visible under the toast, because only a
				// completed load hides it.
				Toast.makeText(mContext, "加载失败，请重新加载", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
				// Once the full picture has been set, the thumbnail is no longer needed and is
				// hidden.
				imageViewSmall.setVisibility(View.GONE);
				
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				spinner.setVisibility(View.GONE);
			}
		});
		container.addView(imageLayout);
		return imageLayout;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the layout that instantiateItem returned for this position.
		container.removeView((View)object);
	}
	
	//将图片地址换成略缩图的地址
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
