/*
 * Loads the logged-in user's check-in history from the server and shows it in a list. onCreate
 * finds the views, starts the POST in initDatas, then attaches an adapter over mGpsHistoryInfos.
 * The request's success callback appends entries to that same list and posts LOAD_FINISH, so the
 * handler tells the adapter to redraw. The list object is created in initDatas before the adapter
 * wraps it, and entries arrive only later through the callback.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import meltetia.wopic.R;
import meltetia.wopic.adapter.Tab1_GpsHistory_Adapter;
import meltetia.wopic.bean.GpsHistoryInfo;
import meltetia.wopic.helper.SharedPreferencesHelper;
import meltetia.wopic.util.UserInfoUtil;
import meltetia.wopic.view.CustomListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHistoryActivity extends Activity implements
		View.OnClickListener {
	private Button igBtBack;
	private CustomListView mGpsHistoryListView;
	private Tab1_GpsHistory_Adapter mGpsHistoryAdapter;
	private SharedPreferencesHelper mSpHelper;

	/**
	 * Shared by the adapter and the request callback: the callback appends, the adapter reads.
	 */
	private ArrayList<GpsHistoryInfo> mGpsHistoryInfos;

	/**
	 * Message code the callback posts once all entries are added.
	 */
	private final int LOAD_FINISH = 0;
	private Context mContext;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gpshistory);
		// Runs first because initDatas reads mContext, which is set here.
		ininView();
		initDatas();
		// The adapter wraps the list made in initDatas, which stays empty until the response
		// arrives.
		mGpsHistoryAdapter = new Tab1_GpsHistory_Adapter(this, mGpsHistoryInfos);
		mGpsHistoryListView.setAdapter(mGpsHistoryAdapter);
		initEvent();
	}

	private void ininView() {
		mContext = getApplicationContext();
		igBtBack = (Button) findViewById(R.id.btn_gpshistory_back);
		mGpsHistoryListView = (CustomListView) findViewById(R.id.lv_gpshistory);
		mSpHelper = new SharedPreferencesHelper(this);
		igBtBack.setOnClickListener(this);
	}

	private void initDatas() {
		String userId = UserInfoUtil.getUserId(mContext);
		String sessionId = UserInfoUtil.getSessionId(mContext);
		// The role is sent as text in the form.
		String role = String.valueOf(UserInfoUtil.getRole(mContext));
		String validateURL = UserInfoUtil.getURL(mContext);
		Log.e("lc", "userId:" + userId);
		mGpsHistoryInfos = new ArrayList<GpsHistoryInfo>();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userId);
		params.addBodyParameter("session_id", sessionId);
		params.addBodyParameter("role", role);
		Log.e("lc", "url:" + validateURL
				+ "/apis/index/getGpsHistory" + "user_id:" + userId
				+ "role:" + role);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, validateURL
				+ "/apis/index/getGpsHistory", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT)
								.show();
						Log.e("lc",
								error.getExceptionCode() + ":" + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("lc", responseInfo.result);
						try {
							JSONObject resultJsonObject = new JSONObject(
									responseInfo.result);
							// Any "res" other than "true" leaves the list empty with no message.
							if (resultJsonObject.optString("res")
									.equals("true")) {
								JSONArray dataJsonArray = resultJsonObject
										.optJSONArray("data");
								// A missing "data" array makes optJSONArray return null: no
								// entries.
								for (int i = 0; dataJsonArray != null && i < dataJsonArray.length(); i++) {
									JSONObject obj = dataJsonArray
											.optJSONObject(i);
									// A missing key gives an empty string through optString rather
									// than an exception.
									String gpsNameString = obj
											.optString("user_name");
									String gpsPlaceString = obj
											.optString("gps_place");
									String gpsTimeString = obj
											.optString("gps_time");
									GpsHistoryInfo info = new GpsHistoryInfo(
											gpsNameString, gpsPlaceString,
											gpsTimeString);
									mGpsHistoryInfos.add(info);
								}
								// The redraw is posted once, after all entries are in the list.
								mHandler.sendEmptyMessage(LOAD_FINISH);
							}
						} catch (JSONException e1) {
							// A body that is not JSON shows the same toast as a network failure.
							Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
							e1.printStackTrace();
						}
					}
				});
	}

	/**
	 * Created on the main thread, where the adapter refresh must run.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_FINISH:
				// The adapter already holds mGpsHistoryInfos, so only a redraw is needed.
				mGpsHistoryAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	private void initEvent() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gpshistory_back:
			finish();
			break;
		}
	}
}
