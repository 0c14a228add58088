/*
 * Shows a list of live streams fetched from the server and opens the chosen one for playback.
 * onCreate calls initView, which finds the list, creates an empty item list and reads the session
 * id, before processThread, whose background thread requests the streams with that session, parses
 * the JSON into items and sends message 0 to handler. handler then runs initList on the main
 * thread to attach the adapter and a click handler, which passes the item's link to
 * Tab1_DisplayVideoActivity and closes this screen.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import meltetia.wopic.R;
import meltetia.wopic.adapter.Tab1_UpdFileItem_Adapter;
import meltetia.wopic.bean.Tab3_UpdFileItem;
import meltetia.wopic.helper.NetHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveActivity extends Activity {

    private SharedPreferences sp;
    private SharedPreferences sp_account;
    private ListView mListView;
    /**
     * Static, so it is shared by every instance of this activity; initView replaces it with a new
     * empty list each time.
     */
    private static ArrayList<Tab3_UpdFileItem> mArrayList_updfile;
    /**
     * 创建Handler对象，重写父类中的handleMessage（）
     * 处理接收到的消息，收到后初始化列表
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                initList();
            }
        }
    };
    String session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
       initView();
       processThread();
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

    private void initList() {

        // The adapter is given both the item list and the ListView it will serve.
        Tab1_UpdFileItem_Adapter downfileAdapter = new Tab1_UpdFileItem_Adapter(getApplicationContext(), mArrayList_updfile, mListView);

        if(mListView != null){

            mListView.setAdapter(downfileAdapter);

        }
        //设置ListView的点击事件,点击某个条目，跳转到播放页面。
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                /**
                 * 该listview 的父类adapterview implements onItemClickListener接口
                 * 重写父类中的public  void onItemClick（）方法
                 * 当用户点击某一条目时候，在该方法中获取到当前条目，跳转到新的页面
                 * parent：父类句柄
                 * view：当前视图条目
                 * position:当前条目下标
                 * id：当前条目
                 */

                Intent intent = new Intent();
                String liveUrl = mArrayList_updfile.get(position).getSaveLocation();
                // An empty link leaves the intent without a target class, so nothing is started and
                // the list stays.
                if (liveUrl.length() != 0) {
                    intent.putExtra("displayUrl", liveUrl);
                    intent.setClass(LiveActivity.this, Tab1_DisplayVideoActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    /**
     * Relies on initView having set session and the item list before this runs.
     */
    private void processThread() {
        new Thread(){
            @Override
            public void run() {
                try {
                    NetHelper netHelper = new NetHelper(getApplicationContext());
                    String result =netHelper.LiveGet(session);
                    Log.i("live",result);
                    JSONObject jsonObject = new JSONObject(result);
                    // When res is false no items are added, yet message 0 is still sent, so an
                    // empty list is shown.
                    boolean res = jsonObject.getBoolean("res");
                    if (res) {
                        String data = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        Tab3_UpdFileItem updfile;
                        JSONObject item;
                        for (int i = 0;i < jsonArray.length();++i){
                            item = jsonArray.getJSONObject(i);
                            updfile = new Tab3_UpdFileItem();

                            updfile.setFileName(item.getString("live_name"));
                            updfile.setFileImage(item.getString("live_picaddr"));
                            updfile.setSaveLocation(item.getString("live_link"));
                            // Inserting at index 0 reverses the server's order: items A, B, C end
                            // up shown as C, B, A.
                            mArrayList_updfile.add(0,updfile);
                        }
                    }
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    private void initView() {
        findViewById(R.id.btn_live_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_activity_live);
        mArrayList_updfile = new ArrayList<>();
        sp_account = getSharedPreferences("userInfo",MODE_PRIVATE);
        // The session id is read from a preferences file whose name is the stored account, and
        // defaults to an empty string.
        sp = getSharedPreferences(sp_account.getString("account",""),MODE_PRIVATE);
         session =sp.getString("session_id", "");

    }
}
