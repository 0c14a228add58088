/*
 * Lets the user pick photo albums and queues every photo of the chosen albums for upload. onCreate
 * runs init, which wires the views, the shared adapter and the database, then loadData, whose
 * album callback fills the adapter; init must come first because that callback writes to the
 * adapter. Confirming records one sync row per chosen album through SyncFileHelper and starts one
 * background thread per album that hands each photo to UploadManager. The screen then closes
 * without waiting for those threads.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import meltetia.wopic.R;
import meltetia.wopic.adapter.AlbumsAdapter;
import meltetia.wopic.bean.PhotoUpImageBucket;
import meltetia.wopic.bean.PhotoUpImageItem;
import meltetia.wopic.helper.AlbumHelper;
import meltetia.wopic.helper.DBHelper;
import meltetia.wopic.helper.DatabaseManager;
import meltetia.wopic.helper.SyncFileHelper;
import meltetia.wopic.service.UploadManager;
import meltetia.wopic.service.UploadService;

public class AlbumsActivity extends Activity implements View.OnClickListener {

    private AlbumsAdapter adapter;

    private TextView back, sure;
    private DBHelper helper;
    private List<PhotoUpImageBucket> upLoadPhotoUpImageBucketList;
    private List<PhotoUpImageItem> listPhoto;
    private List<File> files;
    private AlbumHelper photoUpAlbumHelper;
    public List<PhotoUpImageBucket> list;

    /**
     * Static, so the opened database handle is reachable from other classes and outlives this
     * activity; it is reassigned on every init.
     */
    public static SQLiteDatabase database;
    public static AlbumsAdapter.sqLiteChange sqlite;
    public AlbumHelper photoHelper;
    private UploadManager uploadManager;
    private SyncFileHelper syncHelper;
    private ListView gridView;
    SharedPreferences sp_account;
    private String user_account;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.albums_gridview);
        init();
        loadData();
        onItemClick();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so Baidu Mobile Stats can time each visit to this
        // screen.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    /**
     *   初始化
     */
    private void init() {
        uploadManager = UploadService.getUploadManager(getApplicationContext());
        sp_account =getSharedPreferences("userInfo",MODE_PRIVATE);
        // The account name tags each sync record and defaults to an empty string when none was
        // saved.
        user_account =sp_account.getString("account","");
        //与头文件的控件绑定在一起
        gridView = (ListView) findViewById(R.id.albums_list);
        back = (TextView) findViewById(R.id.backalbum);
        sure = (TextView) findViewById(R.id.surealbum);

        back.setOnClickListener(this);
        sure.setOnClickListener(this);

        // The adapter comes from a static accessor rather than being constructed here, and inti
        // gives it this activity before it is attached to the list.
        adapter = AlbumsAdapter.getAlbumsAdapter();
        adapter.inti(this);
        gridView.setAdapter(adapter);


        upLoadPhotoUpImageBucketList = new ArrayList<PhotoUpImageBucket>();

        // The manager must be initialized before getInstance is used; the handle it opens backs
        // SyncFileHelper.
        DatabaseManager.initializeInstance(new DBHelper(this));
        database = DatabaseManager.getInstance().openDatabase();
       syncHelper= new SyncFileHelper(database);
        listPhoto=new ArrayList<>();
    }

    /**
     *   加载数据
     */
    private void loadData() {
        photoUpAlbumHelper = AlbumHelper.getHelper();
        photoUpAlbumHelper.init(this);
        // The callback replaces the adapter's data, refreshes the list and also keeps the albums
        // in the public field list.
        photoUpAlbumHelper.setGetAlbumList(new AlbumHelper.GetAlbumList() {
            @Override
            public void getAlbumList(List<PhotoUpImageBucket> list) {
                adapter.setArrayList(list);
                adapter.notifyDataSetChanged();
                AlbumsActivity.this.list = list;
            }
        });
        // Starts the album scan, which delivers its result through the callback set above.
        photoUpAlbumHelper.execute(false);
    }

    private void onItemClick() {
        // Rows get a listener that does nothing; the chosen albums are read from the adapter's
        // getAlbumlist when the sure button is pressed.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backalbum:
                finish();
                break;
            case R.id.surealbum:
                upLoadPhotoUpImageBucketList =adapter.getAlbumlist();

                // An empty selection shows a prompt and keeps the screen open for choosing.
                if(upLoadPhotoUpImageBucketList.size()!=0){
                    Log.i("sure","sure");
                    for(int i=0;i<upLoadPhotoUpImageBucketList.size();i++){
                        listPhoto=upLoadPhotoUpImageBucketList.get(i).getImageList();
                      // The folder path is the first image's path up to its last slash, so
                      // /sdcard/DCIM/a.jpg gives /sdcard/DCIM; the row also stores the album's
                      // photo count, 0, the string false, the album's index i and the account.
                      syncHelper.insertSyncRecord(upLoadPhotoUpImageBucketList.get(i).getImageList().get(0).getImagePath().substring(0,  upLoadPhotoUpImageBucketList.get(i).getImageList().get(0).getImagePath().lastIndexOf("/")),upLoadPhotoUpImageBucketList.get(i).getCount(),0,"false",i,user_account);
                        // listPhoto is reassigned on each pass, so the thread captures this
                        // album's list in a final local instead of reading the field later.
                        final List<PhotoUpImageItem> photos = listPhoto;
                       new Thread(){

                           @Override
                           public void run() {
                               super.run();
                               for(PhotoUpImageItem items:photos) {
                                   // A DbException for one photo is only printed, and the loop
                                   // goes on to the next photo.
                                   try {
                                       uploadManager.addNewUpload(items.getImagePath(), getTitle(items.getImagePath()), getDate(items.getDatetaken()), true, false, null);
                                   } catch (DbException e) {
                                       e.printStackTrace();
                                   }
                               }

                           }
                       }.start();

                    }
                    // Runs right after the threads are started, so the screen closes while uploads
                    // may still be queuing.
                    finish();


                }else{

                    Toast.makeText(this,"请选择需要上传的文件",Toast.LENGTH_LONG).show();

                }
                break;
        }

    }

    /* 格式化时间戳*/
    public String getDate(String dateString){
        // dateString is read as milliseconds since the epoch, so 0 gives 1970-01-01 00:00:00 when
        // the default time zone is UTC; a non-numeric string throws NumberFormatException.
        Date  d= new Date(Long.parseLong(dateString));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.i("log","sdftime=:"+sdf.format(d));
        return  sdf.format(d);
    }

    /* 获取文件名称*/
    public String getTitle(String title){
        if(title!=null){
            // Returns the text after the last slash, so /sdcard/DCIM/a.jpg gives a.jpg; a path
            // with no slash is returned whole.
            return title.split("/")[title.split("/").length-1];
        }else{
            return null;
        }
    }



}
