/*
 * Lists the device's videos from MediaStore and queues the ones the user picks for upload. init
 * opens the app database, reads every external video row into VideoInfoBean objects and gives them
 * to VideoAdapter. The confirm button reads the selection back from the adapter and passes each
 * file's path, file name and formatted date to UploadManager.addNewUpload, then closes the screen.
 * A long press opens a share dialog.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.exception.DbException;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import meltetia.wopic.R;
import meltetia.wopic.adapter.VideoAdapter;
import meltetia.wopic.bean.VideoInfoBean;
import meltetia.wopic.helper.DBHelper;
import meltetia.wopic.helper.DatabaseManager;
import meltetia.wopic.service.UploadManager;
import meltetia.wopic.service.UploadService;
import meltetia.wopic.util.UriShare;

public class VideoActivity extends Activity implements View.OnClickListener{
    private Cursor cursor ;
    private VideoAdapter adapter;
    private ListView listView;
    private TextView back;
    private TextView ok;
    private ArrayList<VideoInfoBean> videoList; //查询出视频的实体类
    /**
     * Filled from adapter.getVideolist() when confirm is pressed; it is not built from videoList
     * here.
     */
    public ArrayList<VideoInfoBean> upLoadVideoList;

    private UploadManager uploadManager;
	SharedPreferences sp_account;
	private String user_account;
    /**
     * Static, so the handle is stored on the class and outlives any single instance of this
     * screen.
     */
    public static SQLiteDatabase database ;

    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_gridview);
        listView =(ListView) findViewById(R.id.video_list);
        back=(TextView) findViewById(R.id.backvideo);
        ok=(TextView) findViewById(R.id.surevideo);
        init();
        setListener();
    }


    //初始化
    private void init() {
    	uploadManager = UploadService.getUploadManager(getApplicationContext());
    	sp_account=getSharedPreferences("userInfo",MODE_PRIVATE);
    	user_account=sp_account.getString("account", "");
    	// DatabaseManager is given a DBHelper before getInstance is called; the same order repeats
    	// on every onCreate.
    	DatabaseManager.initializeInstance(new DBHelper(this));
    	database=DatabaseManager.getInstance().openDatabase();
        String[] thumbColumns = new String[]{     //视频预览图
                MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID
        };
        String[] mediaColumns = new String[]{           //视频实体
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.SIZE
        };
        // managedQuery ties the cursor to this activity's lifecycle; with no external videos,
        // moveToFirst is false and the list stays empty.
        cursor =  managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,mediaColumns,null,null,null);
        videoList = new ArrayList<VideoInfoBean>();
        upLoadVideoList = new ArrayList<VideoInfoBean>();
        //把视频实体放入集合
        if(cursor.moveToFirst()){
            do{
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                String title =cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                // For each video, a second query looks up its thumbnail by VIDEO_ID; thumbPath
                // stays "" when no thumbnail row exists.
                String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                String[] selectionArgs = new String[]{id+""};
                Cursor thumbCursor = managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,thumbColumns,selection,selectionArgs,null);
                String thumbPath = "";
                if(thumbCursor.moveToFirst()){
                        thumbPath = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                }
                    
                String dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // The bean gets path, MIME type, date taken, title and size; getColumnIndexOrThrow
                // throws IllegalArgumentException if the provider lacks a requested column.
                VideoInfoBean videoInfoBean = new VideoInfoBean(filePath, mimeType, dateTaken, title, size);
                videoList.add(videoInfoBean);
            }while(cursor.moveToNext());
        }
        adapter = new VideoAdapter(this, videoList);
        
        listView.setAdapter(adapter);
    }

    public void setListener(){
        ok.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				 // The long press returns true, which consumes the event, so the item click
				 // listener does not also fire.
				 UriShare shareDialog = new UriShare(VideoActivity.this,"分享","http://baidu.com");
				 shareDialog.show();
				return true;
			}
		});
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backvideo:
			finish();
			break;
		case R.id.surevideo:
			// clear() empties the previous list object, and the reference is then replaced by the
			// adapter's selection list.
			upLoadVideoList.clear();
			upLoadVideoList=adapter.getVideolist();

			Log.i("video","uploadlist11"+upLoadVideoList.size());
			// With nothing selected, the user is told to choose a file and the screen closes
			// without queueing anything.
			if(upLoadVideoList.size()==0){
				Toast.makeText(this, "请选择需要上传的文件", Toast.LENGTH_LONG).show();
				finish();
			}else{
				// Each file is queued separately; a DbException on one is printed and the loop
				// goes on with the rest.
				for (int i = 0; i < upLoadVideoList.size(); i++) {
					try {
						uploadManager.addNewUpload(
								upLoadVideoList.get(i).getFilePath(),
								getTitle(upLoadVideoList.get(i).getFilePath()), 
								getDate(upLoadVideoList.get(i).getDateTaken()), true, false,
								null);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				Toast.makeText(this, "正在上传", Toast.LENGTH_LONG).show();
				finish();
			}
			finish();
			break;
		}
	}
	/**
	 * Expects DATE_TAKEN as epoch milliseconds and formats it in the device's default time zone,
	 * so "0" gives "1970-01-01 00:00:00" when that zone is UTC. Null gives null; a non-numeric
	 * string throws NumberFormatException, which onClick does not catch.
	 */
	public String getDate(String dateString){
		if(dateString==null){
			return null;
		}
		Date d=new Date(Long.parseLong(dateString));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println(sdf.format(d));
		return sdf.format(d);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause(){
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the main video cursor at teardown; the per-video thumbnail cursors are left to
		// managedQuery's lifecycle handling.
		if ((cursor != null)) {
			cursor.close();
		}
	}
	
	/**
	 * Returns the last "/" segment, so "/sdcard/DCIM/a.mp4" gives "a.mp4". Trailing empty pieces
	 * are dropped by split, so "/a/b/" gives "b".
	 */
	public String getTitle(String title){
		return title!=null?title.split("/")[title.split("/").length-1]:null;
	}
}
