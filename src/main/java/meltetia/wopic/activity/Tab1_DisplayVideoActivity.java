/*
 * Plays one video full-screen in a Vitamio VideoView with a custom media controller. It picks
 * either a copy already saved in the WoPic/video folder on external storage or the URL passed in
 * the launching intent. initData reads the intent extras and calls one of two play overloads. The
 * one-argument form makes the share and download buttons show toasts only. The four-argument form
 * sends share to a background POST whose reply reaches mHandler, and download to an xUtils file
 * download. The clock thread, the battery receiver and the share thread all hand their results to
 * mHandler, which updates the controller or opens a share dialog on the main thread.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.config.UrlConfig;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.util.MyMediaController;
import meltetia.wopic.util.UriShare;
import meltetia.wopic.view.LoadingDialog;

import org.json.JSONObject;

public class Tab1_DisplayVideoActivity extends Activity {
    private VideoView mVideoView;
    /**
     * Delay in milliseconds (8 seconds) after which the one-argument play checks whether playback
     * has started and closes the activity if it has not.
     */
    private static final int RESPONSE_TIME = 8000;
    private ImageView DownLoadImg, moreImg;
    private View layoutMenuView;
    private ListView moreListView;
    private SimpleAdapter listAdapter;
    private PopupWindow morePopupWindow;
    private MyMediaController myMediaController;
    private TextView titleTextView, moreMenuTextView;

    private ImageButton backImb;
    private RelativeLayout topLayout;
    private SharedPreferences sp_account, sp;

    /**
     * Local save folder. initData and download both append the last segment of the video URL to
     * it, so a URL ending in /a/b/clip.mp4 maps to .../WoPic/video/clip.mp4.
     */
    private final String filePathDirectory = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/WoPic/video/";

    LoadingDialog loadingDialog;

    /**
     * Message codes for mHandler: TIME and BATTERY carry a String in obj, while SHARE and
     * SIZE_STATUS carry a map of strings.
     */
    private static final int TIME = 0;
    private static final int BATTERY = 1;
    private static final int SHARE = 2;
    private static final int SIZE_STATUS = 3;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views. myMediaController must already exist when TIME or BATTERY messages arrive.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME:
                    myMediaController.setTime(msg.obj.toString());
                    break;
                case BATTERY:
                    myMediaController.setBattery(msg.obj.toString());
                    break;
                case SHARE:
                    HashMap<String, String> shareInfoMap = (HashMap<String, String>) msg.obj;

                    UriShare shareDialog = new UriShare(Tab1_DisplayVideoActivity.this, "http://"
                            + sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS) + ":"
                            + sp_account.getString("IP_Port", UrlConfig.PORT) + shareInfoMap.get("share_link"), shareInfoMap.get("share_pwd"));

                    shareDialog.show();
                    break;
                case SIZE_STATUS:
                    HashMap<String, String> checkSizeInfo = (HashMap<String, String>) msg.obj;
                    String videoID = checkSizeInfo.get("videoID");
                    String shareURL = checkSizeInfo.get("shareURL");
                    // The video name is the text after the last slash of shareURL; a URL with no
                    // slash yields the whole string.
                    String videoName = shareURL.split("/")[shareURL.split("/").length - 1];

                    // Both statuses play whatever path the map holds. getVideoRunnable stores the
                    // local file path for ok and the remote URL for error, so the local-or-remote
                    // choice is made there.
                    if (checkSizeInfo.get("status").equals("ok")) {//本地文件大小正常
                        play(checkSizeInfo.get("path"),videoID,shareURL,videoName);

                    } else {//本地文件大小异常
                        play(checkSizeInfo.get("path"),videoID,shareURL,videoName);
                    }
                    break;
            }
        }
    };

    private BroadcastReceiver batteryBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // EXTRA_SCALE falls back to 100 when the extra is missing. For example, level 45
                // of scale 50 gives 45*100/50 = 90. Integer division drops any fraction.
                int percent = current * 100 / total;
                Message msg = new Message();
                msg.obj = percent + "";
                msg.what = BATTERY;
                mHandler.sendMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN on the window together with SYSTEM_UI_FLAG_FULLSCREEN on the decor view
        // hides the status bar before the layout is set.
        final int bit = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window myWindow = getWindow();
        myWindow.setFlags(bit, bit);
        Vitamio.isInitialized(Tab1_DisplayVideoActivity.this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.tab_1_displayvideo);
        // Order matters here. initView creates the loadingDialog that play shows. initData then
        // calls play, which creates myMediaController. Only after that are the battery receiver
        // and the clock thread started, and both send messages that use the controller.
        initView();
        initData();
        registerBoradcastReceiver();

        // Clock ticker: it posts "HH:mm" once a second for the controller's time display, and ends
        // within a second of the activity being destroyed.
        new Thread() {
            @Override
            public void run() {
                while (!Tab1_DisplayVideoActivity.this.isDestroyed()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");// 设置日期格式
                    String dateStr = sdf.format(new java.util.Date());
                    Message msg = new Message();
                    msg.obj = dateStr;
                    msg.what = TIME;
                    mHandler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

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

    private void initView() {
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        loadingDialog = new LoadingDialog(this, getString(R.string.tab1_loading_video));
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void initData() {

        sp_account = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // This is a per-account preferences file named after the saved account; it holds the
        // session_id that the share request sends.
        sp = getSharedPreferences(sp_account.getString("account", ""), Context.MODE_PRIVATE);

        String mVideoUrl = getIntent().getStringExtra("displayUrl");
        ArrayList<String> picUrls = getIntent().getStringArrayListExtra("imgUrls");
        ArrayList<String> picIDs = getIntent().getStringArrayListExtra("displayIDs");
        String mShareUrl = getIntent().getStringExtra("shareUrl");
        // The last path segment of the display URL becomes the local file name, matching the name
        // download writes to.
        String videoName = mVideoUrl.split("/")[mVideoUrl.split("/").length - 1].toString();
        File directory = new File(filePathDirectory);
        File file = new File(filePathDirectory + videoName);
        // A saved copy is used only when the intent also carries displayIDs. The video's ID is
        // read at the index its URL has in imgUrls, so imgUrls and displayIDs must be parallel
        // lists and imgUrls must contain the URL.
        if (file.exists() && picIDs != null) {
            play(file.toString(), picIDs.get(picUrls.indexOf(mVideoUrl)), mShareUrl, videoName);
            Toast.makeText(getApplicationContext(), "当前播放本地视频", Toast.LENGTH_SHORT).show();

        } else {
            // The folder is created in advance so that a later download has a place to write.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // With a share URL the full player is used. Without one, the one-argument play is
            // used, and its share and download buttons only show toasts.
            if (mShareUrl != null) {
                play(mVideoUrl, picIDs.get(picUrls.indexOf(mVideoUrl)), mShareUrl, videoName);
            } else {
                play(mVideoUrl);
            }
        }
    }

    private void play(String mVideoUrl) {
        // Watchdog: if playback is not running RESPONSE_TIME milliseconds after this call, a toast
        // is shown and the activity finishes. It is posted before setVideoPath, so the countdown
        // also covers preparation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mVideoView.isPlaying()) {
                    Toast.makeText(getApplicationContext(), "暂无响应", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, RESPONSE_TIME);

        mVideoView.setVideoPath(mVideoUrl);
        myMediaController = new MyMediaController(this, mVideoView, this);
        mVideoView.setMediaController(myMediaController);
        // The controller stays visible for 5000 ms, then hides until it is touched.
        myMediaController.show(5000);
        mVideoView.requestFocus();
        // Calling dismiss before show leaves a single visible dialog. onPrepared or onError
        // dismisses it again.
        loadingDialog.dismiss();
        loadingDialog.show();
        myMediaController.setOnMoreClickListener(new MyMediaController.OnMoreClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(Tab1_DisplayVideoActivity.this, "直播暂不支持分享", Toast.LENGTH_SHORT).show();
            }
        });
        myMediaController.setDownLoadClickListener(new MyMediaController.OnDownLoadClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(Tab1_DisplayVideoActivity.this, "直播暂不支持下载", Toast.LENGTH_SHORT).show();
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                loadingDialog.dismiss();
                Log.i("sss", "play : onPrepared ");
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                loadingDialog.dismiss();
                Log.e("lc","waht:"+what+"extra:"+extra);
                Toast.makeText(Tab1_DisplayVideoActivity.this, "直播信号中断", Toast.LENGTH_SHORT).show();
                finish();
                // Returning true tells the player the error has been handled by this listener.
                return true;
            }
        });
    }

    /**
     * Same view setup as the one-argument form but without the watchdog. fileID is the server ID
     * sent with the share request, and fileName names the download target inside
     * filePathDirectory.
     */
    private void play(final String viderUrl, String fileID, final String shareUrl, final String fileName) {
        mVideoView.setVideoPath(viderUrl);
        myMediaController = new MyMediaController(this, mVideoView, this);
        mVideoView.setMediaController(myMediaController);
        myMediaController.show(5000);
        mVideoView.requestFocus();
        loadingDialog.dismiss();
        loadingDialog.show();
        myMediaController.setOnMoreClickListener(new MyMediaController.OnMoreClickListener() {
            @Override
            public void onClick() {

                // The POST runs off the main thread. Only a reply whose res is true becomes a
                // SHARE message. A false res sends nothing, and any exception is only printed.
                new Thread() {

                    @Override
                    public void run() {
                        StringBuffer shareImgIDBuffer = new StringBuffer();
                        shareImgIDBuffer.append(fileID.toString());


                        Map<String, String> shareImgInfo = new HashMap<String, String>();
                        shareImgInfo.put("session_id", sp.getString("session_id", ""));


                        shareImgInfo.put("file_id", shareImgIDBuffer.toString());

                        try {
                            String resString = NetHelper.sendHttpClientPOSTRequest(shareUrl, shareImgInfo, "UTF-8");
                            JSONObject jsonObject = new JSONObject(resString);
                            boolean resStatus = jsonObject.getBoolean("res");
                            if (resStatus) {
                                // handleMessage casts obj to HashMap, so this map has to remain a
                                // HashMap.
                                Message msg = mHandler.obtainMessage();
                                Map<String, String> shareInfo = new HashMap<String, String>();
                                shareInfo.put("share_link", jsonObject.getString("share_link"));
                                shareInfo.put("share_pwd", jsonObject.getString("share_pwd"));
                                msg.obj = shareInfo;
                                msg.what = SHARE;
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }.start();
            }
        });
        myMediaController.setDownLoadClickListener(new MyMediaController.OnDownLoadClickListener() {
            @Override
            public void onClick() {
                // The download targets the same name initData checks, so a finished download is
                // played from local storage on the next launch.
                String filePath = filePathDirectory + fileName;
                final File file = new File(filePath);
                download(viderUrl, file.toString());

            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                loadingDialog.dismiss();
                Log.i("sss", "play : onPrepared ");
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                loadingDialog.dismiss();
                Toast.makeText(Tab1_DisplayVideoActivity.this, "直播信号中断", Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The video is laid out again for the new screen shape before the superclass handles the
        // change.
        if (mVideoView != null)
            mVideoView.setVideoLayout(1, 0);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is swallowed so teardown continues.
        try {
            unregisterReceiver(batteryBroadcastReceiver);
        } catch (IllegalArgumentException e) {

        }
    }

    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryBroadcastReceiver, intentFilter);
    }

    private void download(String videoUrl, final String filePath) {
        HttpUtils httpUtils = new HttpUtils();
        // With resume on, an existing partial file is continued instead of restarted. With rename
        // off, the target keeps the exact name initData looks for.
        httpUtils.download(videoUrl, filePath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                Log.i("lc", filePath);
                Log.i("sss", "onLoading total = " + total + " current = " + current);
                StringBuilder builder = new StringBuilder()
                        .append("当前播放网络视频").append("下载中 -- 进度 :");
                // Percent of bytes received, computed in double. For example, 25,000,000 of
                // 100,000,000 gives 25.00. A toast is raised on every progress callback.
                double cachepercent = current * 100.00 / total * 1.00;
                Log.i("sss", "进度 = " + cachepercent);
                builder.append(String.format("[%.2f%%]", cachepercent));
                Toast.makeText(getApplicationContext(), builder, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                File file = new File(filePath);
                // The toast appears only if the file exists and playback is still running; the
                // source being played is not switched.
                if (file.exists() && mVideoView.isPlaying()) {

                    Toast.makeText(getApplicationContext(), "下载完成，当前播放本地视频", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A partial file would be taken for the local copy on the next launch.
                new File(filePath).delete();
            }
        });


    }

    /**
     * Compares the server's Content-Length for videoUrl with the size of the saved copy. It fills
     * a SIZE_STATUS message map: status ok with the local path when the sizes match, otherwise
     * error with the remote URL.
     */
    class getVideoRunnable implements Runnable {
        private String videoUrl;
        private String shareURL;
        private String videoID;

        public getVideoRunnable(String videoUrl, String videoID, String shareURL) {
            this.videoUrl = videoUrl;
            this.shareURL = shareURL;
            this.videoID = videoID;
        }

        @Override
        public void run() {
            // The local name is derived the same way as in initData, so both refer to the same
            // file.
            String videoName = videoUrl.split("/")[videoUrl.split("/").length - 1];
            File directory = new File(filePathDirectory);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            try {
                URL url = new URL(videoUrl);
                HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                // getContentLength returns -1 when the server sends no length, and then the sizes
                // can never match.
                int videoOriginLength = httpConnection.getContentLength();
                File file = new File(filePathDirectory + videoName);
                // A missing local file makes this constructor throw. The exception is caught below
                // and printed, so no map is produced.
                FileInputStream fis = new FileInputStream(file);
                // For a freshly opened FileInputStream, available() is used as the file's length
                // in bytes.
                int videoDiskLength = fis.available();
                fis.close();
                httpConnection.disconnect();
                Message msg = new Message();
                Map<String, String> sizeInfo = new HashMap<String, String>();
                if (videoDiskLength == videoOriginLength) {
                    sizeInfo.put("status", "ok");
                    sizeInfo.put("path", file.toString());
                    sizeInfo.put("videoID", videoID);
                    sizeInfo.put("shareURL", shareURL);
                } else {
                    sizeInfo.put("status", "error");
                    sizeInfo.put("path", videoUrl);
                    sizeInfo.put("videoID", videoID);
                    sizeInfo.put("shareURL", shareURL);
                }
                msg.what = SIZE_STATUS;
                msg.obj = sizeInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
