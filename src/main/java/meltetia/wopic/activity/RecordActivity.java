/*
 * Lists on-demand recordings for the current account and opens one in the video player when
 * tapped. onCreate runs initView first, which reads the session token and creates an empty list.
 * processThread then fetches the records in the background, fills that list and signals the
 * handler, which binds the adapter and click listener on the main thread.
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
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import meltetia.wopic.R;
import meltetia.wopic.adapter.Tab1_UpdFileItem_Adapter;
import meltetia.wopic.bean.Tab3_UpdFileItem;
import meltetia.wopic.helper.NetHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordActivity extends Activity {
	private ListView mListView;
	/**
	 * Static, and replaced with a new empty list by each initView, so a new instance starts empty
	 * and the background thread fills it in place.
	 */
	private static ArrayList<Tab3_UpdFileItem> mArrayList_updfile;
	 /**
	  * Only what 0 is handled; it is sent once the fetch has finished filling the list.
	  */
	 private Handler handler=new Handler(){
	    	public void handleMessage(android.os.Message msg){
	    		super.handleMessage(msg);
	    		if (msg.what == 0) {
					initList();
				} 
	    	};
	    };
	    String session;
	    private SharedPreferences sp_account, sp;
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		initView();
		processThread();
	};
	
	@Override  
	protected void onResume(){  
	    super.onResume();  
	    StatService.onResume(this);  
	}  
	  
	@Override  
	protected void onPause(){  
	    super.onPause();  
	    //session结束  
	    StatService.onPause(this);  
	}   
	private void initList() {
		Tab1_UpdFileItem_Adapter downfileAdapter = new Tab1_UpdFileItem_Adapter(
				getApplicationContext(), mArrayList_updfile,
				mListView);
		if (mListView != null) {
			mListView.setAdapter(downfileAdapter);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String liveUrl;
				Intent intent = new Intent();
				// A record with an empty link is ignored; otherwise the link goes to the video
				// player as displayUrl, and this list is closed.
				liveUrl = mArrayList_updfile.get(position).getSaveLocation();
				if (liveUrl.length() == 0) {
					return;
				} else {
					intent.putExtra("displayUrl", liveUrl);
					intent.setClass(RecordActivity.this,
							Tab1_DisplayVideoActivity.class);
				}

				startActivity(intent);
				RecordActivity.this.finish();
			}
		});
	}
	private void processThread() {
		new Thread(){

			@Override
			public void run() {
					try {
						NetHelper netHelper=new NetHelper(getApplicationContext());
						String result=netHelper.RecordGet(session);
						Log.i("Record", result);
						JSONObject jsonObject=new JSONObject(result);
						if(jsonObject.getBoolean("res")){
							JSONArray jsonArray=new JSONArray(jsonObject.getString("data"));
							for(int i=0;i<jsonArray.length();i++){
								JSONObject itemJson=jsonArray.getJSONObject(i);
								Tab3_UpdFileItem updfile=new Tab3_UpdFileItem();
								updfile.setFileName(itemJson.getString("demand_name"));
								updfile.setFileImage(itemJson.getString("demand_picaddr"));
								updfile.setSaveLocation(itemJson.getString("demand_link"));
								// Inserting at index 0 reverses the server order; an exception
								// stops the loop and skips the message, so items already added are
								// never bound.
								mArrayList_updfile.add(0, updfile);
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
		((TextView)findViewById(R.id.tv_live_title)).setText("点播链接");
		findViewById(R.id.btn_live_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecordActivity.this.finish();
			}
		});
		mListView = (ListView) findViewById(R.id.lv_activity_live);
		// Must exist before processThread runs, since the thread adds to it directly.
		mArrayList_updfile = new ArrayList<Tab3_UpdFileItem>();
		sp_account = getSharedPreferences("userInfo", MODE_PRIVATE);
		sp = getSharedPreferences(sp_account.getString("account", ""), MODE_PRIVATE);
		session = sp.getString("session_id", "");
	}
}
