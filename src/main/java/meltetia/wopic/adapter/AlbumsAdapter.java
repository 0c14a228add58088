/*
 * Binds a list of photo folders (buckets) to rows that show each folder's first image as a
 * thumbnail, the folder name, its image count and a checkbox for choosing the folder for syncing.
 * An instance comes from getAlbumsAdapter, and inti must run before setArrayList and any binding.
 * inti reads the account from the userInfo preferences and opens the database that SyncFileHelper
 * uses. A sync record, keyed by folder path plus account, forces a folder's box on; unticking
 * deletes that record and removes the folder's queued uploads in the background. getAlbumlist then
 * returns the ticked folders that still have no record.
 */
package meltetia.wopic.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import meltetia.wopic.R;
import meltetia.wopic.bean.PhotoUpImageBucket;
import meltetia.wopic.bean.PhotoUpImageItem;
import meltetia.wopic.helper.DBHelper;
import meltetia.wopic.helper.DatabaseManager;
import meltetia.wopic.helper.SyncFileHelper;
import meltetia.wopic.service.UploadManager;
import meltetia.wopic.service.UploadService;
import meltetia.wopic.util.ImageloaderUtil;


public class AlbumsAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater layoutInflater;
	private List<PhotoUpImageBucket> arrayList;
	private ArrayList<PhotoUpImageBucket> CheckarrayList;
	private DisplayImageOptions options;
	public static sqLiteChange sqlite;
	public Context context;
	private UploadManager uploadManager;
	SharedPreferences sp_account;
	private String user_account;
	ImageloaderUtil imageloaderandDispalyOptionsConfig;
	/**
	 * Static, so the database opened by the latest inti is shared by every instance and by any
	 * code reading AlbumsAdapter.database.
	 */
	public static SQLiteDatabase database;
	private SyncFileHelper syncHelper;
	private DBHelper helper;
	private String TAG = AlbumsAdapter.class.getSimpleName();
	
	/**
	 * Returns an adapter with no lists or helpers; getCount and getView throw on the null list
	 * until inti has run.
	 */
	public static AlbumsAdapter getAlbumsAdapter(){
		
		AlbumsAdapter albumsadapter = new AlbumsAdapter();
				
		return albumsadapter;
				
	}
	
	/**
	 * Sets up everything the adapter uses in one pass. The account falls back to an empty string
	 * when none is stored, and the bucket list starts empty until setArrayList replaces it.
	 */
	public void inti(Context context){
		this.context = context;
		uploadManager = UploadService.getUploadManager(context.getApplicationContext());
		sp_account = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		user_account = sp_account.getString("account", "");
		layoutInflater = LayoutInflater.from(context);
		arrayList = new ArrayList<PhotoUpImageBucket>();
		CheckarrayList=new ArrayList<PhotoUpImageBucket>();
		imageloaderandDispalyOptionsConfig = new ImageloaderUtil(context);
		imageLoader = imageloaderandDispalyOptionsConfig.ImageLoaderConfig();
		options = imageloaderandDispalyOptionsConfig.displayImageOptionsConfig();	
		DatabaseManager.initializeInstance(new DBHelper(context));
		database = DatabaseManager.getInstance().openDatabase();
		syncHelper = new SyncFileHelper(database);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.ablums_adapter_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkAblum);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.count.setText("" + arrayList.get(position).getCount());
		holder.name.setText(arrayList.get(position).getBucketName());
		
		// The folder path is the first image's path up to its last slash:
		// /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera. This needs each bucket to hold at
		// least one image whose path contains a slash, or get(0) or substring throws.
		String imagePath = arrayList.get(position).getImageList().get(0).getImagePath();	
		String imageBucketName = imagePath.substring(0, imagePath.lastIndexOf("/"));
		imageLoader.displayImage("file://" + imagePath, holder.image, options);
		// hasNoRecord is false when the folder has a sync record, so a recorded folder is forced to
		// show as selected; a folder with no record keeps whatever selection the bucket has.
		if(!syncHelper.hasNoRecord(imageBucketName, user_account)){
			arrayList.get(position).setSelected(!syncHelper.hasNoRecord(arrayList.get(position).getImageList().get(0).getImagePath().substring(0,arrayList.get(position).getImageList().get(0).getImagePath().lastIndexOf("/")), user_account));
		}
		holder.checkbox.setChecked(arrayList.get(position).getSelected());
		holder.checkbox.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				
				// Only an untick touches storage. The record is deleted before the flag flips, so
				// the rebind after notifyDataSetChanged finds no record and leaves the box off.
				// Ticking only flips the flag and writes no record here.
				if(arrayList.get(position).getSelected()){
					String imageBucketPath = arrayList.get(position).getImageList().get(0).getImagePath().substring(0,arrayList.get(position).getImageList().get(0).getImagePath().lastIndexOf("/"));
					syncHelper.deleate(imageBucketPath,user_account);
				
						// Drop the pending uploads of this album in the background
						new Thread(){
							public void run() {
								super.run();
								// The bucket is looked up through the arrayList field when the
								// thread runs. A failed removal is only printed, and the loop goes
								// on with the next image.
								for(PhotoUpImageItem Photoitem : arrayList.get(position).getImageList()){
	            					try {
	            						uploadManager.removeUploadByPath(Photoitem.getImagePath());
	            					} catch (DbException e) {
	            						e.printStackTrace();
	            					}
	            				}
							};
						}.start();
				}
				
				Log.i("sure", "isselect :" + arrayList.get(position).getSelected());
				arrayList.get(position).setSelected(!arrayList.get(position).getSelected());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Parses a millisecond timestamp string and formats it as yyyy-MM-dd HH:mm:ss in the default
	 * time zone. A non-numeric string makes Long.parseLong throw NumberFormatException.
	 */
	public String getDate(String orign){
		
		long t = Long.parseLong(orign);
	    Date d = new Date(t);
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Log.i("log", "sdftime=:"+sdf.format(d));
	    return sdf.format(d);
	}
	
	/**
	 * The listener is kept in a static field, so one listener is shared by all instances.
	 */
	public static void setSqChange(sqLiteChange sqlitech) {
		sqlite = sqlitech;
		
	}
	public void setArrayList(List<PhotoUpImageBucket> arrayList) {
		this.arrayList = arrayList;
	}
	
	/**
	 * Returns only albums that are selected and not yet recorded for the account. The same list
	 * object is cleared and reused on every call, so callers should not keep it between calls.
	 */
	public ArrayList<PhotoUpImageBucket> getAlbumlist() {
			CheckarrayList.clear();
			for(int i=0;i<arrayList.size();i++){
				// Both conditions must hold. A folder that already has a record is left out even
				// though getView shows it ticked, so only newly chosen folders are returned.
				if(arrayList.get(i).getSelected()&&syncHelper.hasNoRecord(arrayList.get(i).getImageList().get(0).getImagePath().substring(0, arrayList.get(i).getImageList().get(0).getImagePath().lastIndexOf("/")), user_account)){
					CheckarrayList.add(arrayList.get(i));
				}
			}
			
		return CheckarrayList==null?null:CheckarrayList;
	}
	/**
	 * Caches a row's child views in its tag, so a recycled convertView skips the findViewById
	 * calls.
	 */
	final class Holder {
		ImageView image;
		TextView name , count;
		CheckBox checkbox;
	}
	/**
	 * Single-method callback type; SyncCatalogAdapter keeps one in its own static field as well.
	 */
	public interface sqLiteChange {
		public void sq();
	}
}
