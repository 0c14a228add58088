/*
 * Binds sync folders to rows. The first row is always a fixed add-directory tile. Every other row
 * shows a folder's first image, its name, and found/total, where found counts the images for which
 * uploadManager.findByPath returns true. Unlike AlbumsAdapter, all setup happens in the
 * constructor: the upload manager, image loader options, the static database handle and the
 * account from userInfo. setArrayList swaps in the folder list, and getView reads it by position.
 */
package meltetia.wopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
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
import meltetia.wopic.bean.PhotoUpImageItem;
import meltetia.wopic.helper.DBHelper;
import meltetia.wopic.helper.DatabaseManager;
import meltetia.wopic.service.UploadManager;
import meltetia.wopic.service.UploadService;
import meltetia.wopic.util.ImageloaderUtil;

public class SyncCatalogAdapter extends BaseAdapter{

	private List<PhotoUpImageBucket> list;
	private Context context;
	private LayoutInflater layoutInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public static AlbumsAdapter.sqLiteChange sqlite;
	private UploadManager uploadManager;
	/**
	 * Static, and overwritten by each new adapter's constructor with the handle DatabaseManager
	 * opens.
	 */
	public static SQLiteDatabase database;
	private DBHelper helper;
	SharedPreferences sp_account;
	private String user_account;
	ImageloaderUtil imageloaderandDispalyOptionsConfig;
	public SyncCatalogAdapter(Context context) {
		this.context = context;
		uploadManager = UploadService.getUploadManager(context.getApplicationContext());
		Log.i("aaa", "this.context = context;");
		layoutInflater = LayoutInflater.from(context);
		list = new ArrayList<PhotoUpImageBucket>();
		imageloaderandDispalyOptionsConfig = new ImageloaderUtil(context);
		imageLoader = imageloaderandDispalyOptionsConfig.ImageLoaderConfig();
		options = imageloaderandDispalyOptionsConfig.displayImageOptionsConfig();	
		DatabaseManager.initializeInstance(new DBHelper(context));
		database = DatabaseManager.getInstance().openDatabase();
		sp_account = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		user_account = sp_account.getString("account", "");

	}
	
	/**
	 * Replaces the list by reference without calling notifyDataSetChanged, so the caller has to
	 * trigger the refresh.
	 */
	public void setArrayList(List<PhotoUpImageBucket> arrayList){
			this.list = arrayList;
			Log.i("aaa", getCount()+"   arrayList.size()");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * NewApi is suppressed for View.setBackground, which lint flags on platform levels below 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view ;
	
		// The first entry is the "add directory" tile
		if(position==0){
			final Holder1 holdern ;
			// convertView is never reused. Each call inflates a fresh row, so the holder always
			// matches the layout, whether tile or folder.
			view = layoutInflater.inflate(R.layout.tab2_addsyncview, parent, false);
			holdern = new Holder1();
			holdern.image = (ImageView)view.findViewById(R.id.addsyncimg);
			holdern.text = (TextView)view.findViewById(R.id.addsynctext);
			view.setTag(holdern);
			holdern.image.setBackground(context.getResources().getDrawable(R.drawable.tab2_album_add));	
			holdern.text.setText("添加目录");
		} else {
		final Holder holder ;
		view = layoutInflater.inflate(R.layout.tab2_syncview, parent, false);
		holder = new Holder();
		holder.image = (ImageView)view.findViewById(R.id.syncimg);
		holder.directory_path = (TextView)view.findViewById(R.id.sync_directory_path);
		holder.total = (TextView)view.findViewById(R.id.sync_total);
		view.setTag(holder);
		imageLoader.displayImage("file://"+list.get(position).getImageList().get(0).getImagePath(),holder.image,options);
		holder.directory_path.setText(list.get(position).getBucketName());
		// Runs one findByPath lookup per image on the calling thread. The total is the bucket's
		// own count rather than the image list size: 3 found in a bucket counting 10 shows 3/10.
		int count = 0;
		for(int i = 0;i < list.get(position).getImageList().size(); i++){
			if(uploadManager.findByPath(list.get(position).getImageList().get(i).getImagePath())){
				count++;
				Log.i("count", "count"+count);
			}
		}
		holder.total.setText(count+"/"+list.get(position).getCount());
	
	}		
	return view;
} 
	
	final class Holder {
		ImageView image;
		TextView directory_path, total;

	}
	final class Holder1 {
		ImageView image;
		TextView text;
	}
}
