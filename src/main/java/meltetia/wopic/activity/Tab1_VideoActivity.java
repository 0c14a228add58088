/*
 * Lists every video in the device's external MediaStore and lets the user queue chosen ones for
 * upload. init opens the shared database through DatabaseManager and reads each video row into a
 * VideoInfoBean. It passes the resulting list to VideoAdapter. The confirm button takes the list
 * returned by adapter.getVideolist and hands each file to the UploadManager obtained from
 * UploadService, then closes the screen. The back button just closes it.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;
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

public class Tab1_VideoActivity extends Activity implements View.OnClickListener {
    private Cursor cursor;
    private ListView listView;
    private VideoAdapter adapter;
    private TextView back, ok;
    SharedPreferences sp_account;
    /**
     * Static, so the database opened in init can be reached through the class from elsewhere.
     */
    public static SQLiteDatabase database;
    public ArrayList<VideoInfoBean> upLoadVideoList;
    private ArrayList<VideoInfoBean> videoList;
    private UploadManager uploadManager;
    private String user_account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_gridview);
        listView = (ListView) findViewById(R.id.video_list);
        back = (TextView) findViewById(R.id.backvideo);
        ok = (TextView) findViewById(R.id.surevideo);
        init();
        setListener();

    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void init() {
        uploadManager = UploadService.getUploadManager(getApplicationContext());
        sp_account = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        user_account = sp_account.getString("account", "");
        // The singleton must be initialized with a helper before getInstance can open the
        // database.
        DatabaseManager.initializeInstance(new DBHelper(this));
        database = DatabaseManager.getInstance().openDatabase();

        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};

        String[] mediaColumns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.SIZE};
        // managedQuery ties the cursor to this activity's lifecycle. No selection and no sort
        // order means all external videos in the provider's default order.
        cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
        videoList = new ArrayList<VideoInfoBean>();
        VideoInfoBean info;
        // moveToFirst returns false for an empty result, so with no videos the list stays empty
        // and the adapter shows nothing.
        if (cursor.moveToFirst()) {
            do {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

                String thumbPath = "";
                String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                String[] selectionArgs = {id + ""};

                // Each video gets a separate thumbnail query, bound to its _ID through a selection
                // argument rather than pasted into the SQL.
                Cursor thumbCursor = managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, selection, selectionArgs, null);
                if (thumbCursor.moveToFirst()) {
                    // thumbPath is never used afterwards.
                    thumbPath = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                }
                // DATE_TAKEN is milliseconds since the epoch stored as text, or null when the
                // video has none; getDate passes null on as no date.
                String date = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // The constructor takes the date third and the title fourth, which differs from
                // the order the columns are read.
                info = new VideoInfoBean(filePath, mimeType, date, title, size);
                videoList.add(info);


            } while (cursor.moveToNext());
        }
        adapter = new VideoAdapter(this, videoList);
        listView.setAdapter(adapter);
    }

    public void setListener() {
        ok.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            /**
             * 长按listview子项时，弹出可进行的操作
             */
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press opens a share dialog with fixed text and link, the same for every
                // row. Returning true consumes the press.
                UriShare shareDialog = new UriShare(Tab1_VideoActivity.this, "分享", "http://baidu.com");
                shareDialog.show();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backvideo:
                finish();
                break;
            case R.id.surevideo:

                upLoadVideoList = adapter.getVideolist();
                // Both branches finish the activity; an empty selection only shows a hint toast
                // first.
                if (upLoadVideoList.size() != 0) {
                    for (int i = 0; i < upLoadVideoList.size(); i++) {

                        try {
                            // Each selected file is queued with its file name as the title and its
                            // taken date formatted as text (null if none). A DbException skips only that file.
                            uploadManager.addNewUpload(upLoadVideoList.get(i).getFilePath(), getTitle(upLoadVideoList.get(i).getFilePath()), getDate(upLoadVideoList.get(i).getDateTaken()), true, false, null);


                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    Toast.makeText(this, "正在上传", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(this, "请选择需要上传的文件", Toast.LENGTH_LONG).show();
                    finish();
                }

                break;
        }
    }

    /**
     * Formats epoch milliseconds in the device's time zone. For example, "0" gives 1970-01-01
     * 00:00:00 on a UTC device. Text that is not a number makes Long.parseLong throw
     * NumberFormatException.
     */
    public String getDate(String dateString) {
        if (dateString == null) {
            return null;
        }
        @SuppressWarnings("deprecation")
        Date d = new Date(Long.parseLong(dateString));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式

        System.out.println(sdf.format(d));

        return sdf.format(d);

    }

    /**
     * Returns the last path segment, for example /sdcard/DCIM/a.mp4 gives a.mp4. A path with no
     * slash is returned whole, and null stays null.
     */
    public String getTitle(String title) {
        if (title != null) {
            title = title.split("/")[title.split("/").length - 1];
        }
        return title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
    }
}
