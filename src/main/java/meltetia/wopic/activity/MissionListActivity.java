/*
 * Shows the current account's missions and lets the user confirm each one. onCreate reads the
 * session token, then processThread fetches and parses the list off the main thread and posts it
 * to the handler, which replaces the shared list and rebuilds the adapter. A row's confirm button
 * flags its item and starts confirmThread. A successful reply posts message 1, which runs
 * processThread again so the list is reloaded from the server.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import meltetia.wopic.R;
import meltetia.wopic.bean.MissionItem;
import meltetia.wopic.helper.NetHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissionListActivity extends Activity {
	private ListView mListView;
	/**
	 * Static, so every instance of this activity shares it; the handler replaces it with each
	 * freshly parsed list rather than adding to it.
	 */
	private static ArrayList<MissionItem> missionArrayList = new ArrayList<MissionItem>();
	/**
	 * Built on the main thread during construction, so handleMessage runs there and may touch
	 * views; what 0 carries a parsed list in obj, and what 1 asks for a reload after a
	 * confirmation.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				missionArrayList = (ArrayList<MissionItem>) msg.obj;
				initList();
			} else if (msg.what == 1) {
				processThread();
			}
		};
	};
	/**
	 * Filled by initView, which onCreate runs before processThread, so the first request already
	 * carries it.
	 */
	String session;
	private SharedPreferences sp_account, sp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mission_list);
		initView();
		processThread();
	}

	private void initList() {
		// 设置数据适配器
		MissionListAdapter missionListAdapter = new MissionListAdapter(
				getApplicationContext(), missionArrayList);
		if (mListView != null) {
			mListView.setAdapter(missionListAdapter);
		}
	}

	private void processThread() {
		new Thread() {

			@Override
			public void run() {
				// Any failure, network or JSON, is only printed; no message is posted and the list
				// keeps what it showed before.
				try {
					ArrayList<MissionItem> list = new ArrayList<MissionItem>();
					NetHelper netHelper = new NetHelper(getApplicationContext());
					String result = netHelper.getMissionList(session);
					Log.i("Record", result);
					JSONObject jsonObject = new JSONObject(result);
					// When res is false the empty list is still posted below, so the screen is
					// cleared rather than left stale.
					if (jsonObject.getBoolean("res")) {
						JSONArray jsonArray = new JSONArray(
								jsonObject.getString("data"));
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject itemJson = jsonArray.getJSONObject(i);
							MissionItem mission = new MissionItem();
							mission.setMissionID(itemJson
									.getString("mission_id"));
							mission.setMissionName(itemJson
									.getString("mission_name"));
							mission.setMissionDetail(itemJson
									.getString("mission_detail"));
							mission.setMissionUser(itemJson
									.getString("mission_username"));
							mission.setMissionTime(itemJson
									.getString("mission_createtime"));
							mission.setMissionConfirm(itemJson
									.getInt("mission_confirm"));
							// Inserting at index 0 reverses the server order: a data array of A,
							// B, C shows as C, B, A.
							list.add(0, mission);
						}
					}
					handler.obtainMessage(0, list).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * On success, message 1 makes the handler re-fetch the whole list; on a false res, a toast is
	 * posted to the UI thread instead.
	 */
	private void confirmThread(final String mission_id) {
		new Thread() {

			@Override
			public void run() {
				try {
					NetHelper netHelper = new NetHelper(getApplicationContext());
					String result = netHelper.confirmMission(session, mission_id);
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getBoolean("res")) {
						handler.sendEmptyMessage(1);
					} else {
						// Toasts must be shown from the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "确认失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}
	
	private void initView() {
		((TextView) findViewById(R.id.mission_title)).setText("任务列表");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MissionListActivity.this.finish();
			}
		});

		mListView = (ListView) findViewById(R.id.mission_listview);
		// The account name saved in userInfo names a second, per-account preferences file, and
		// that file holds the session id sent with each request here.
		sp_account = getSharedPreferences("userInfo", MODE_PRIVATE);
		sp = getSharedPreferences(sp_account.getString("account", ""), MODE_PRIVATE);
		session = sp.getString("session_id", "");
	}

	/**
	 * Keeps the list it is given without copying it, so changes to the same item objects, such as
	 * the confirm flag, show on the next redraw.
	 */
	private class MissionListAdapter extends BaseAdapter {
		private final ArrayList<MissionItem> mListData;
		private final Context mContext;

		private MissionListAdapter(Context context,
				ArrayList<MissionItem> missions) {
			mListData = missions;
			mContext = context;
		}

		public int getCount() {
			return mListData.size();
		}

		public Object getItem(int position) {
			return mListData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			MissionViewHolder mHoldler;
			// Only a fresh row inflates the layout and looks up its views; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.mission_item, null);
				mHoldler = new MissionViewHolder();
				mHoldler.missionName = (TextView) convertView
						.findViewById(R.id.mission_name);
				mHoldler.missionDetail = (TextView) convertView
						.findViewById(R.id.mission_detail);
				mHoldler.missionTime = (TextView) convertView
						.findViewById(R.id.mission_time);
				mHoldler.missionConfirm = (Button) convertView
						.findViewById(R.id.mission_confirm);
				convertView.setTag(mHoldler);
			} else {
				mHoldler = (MissionViewHolder) convertView.getTag();
			}
			if (mListData != null) {
				final MissionItem mission = mListData.get(position);
				mHoldler.missionName.setText(mission.getMissionName());
				mHoldler.missionDetail.setText(mission.getMissionDetail());
				// Stays blank when the stored time is empty or fails to parse; a year-month-day
				// hour:minute:second value is shown cut to its year-month-day part.
				String time = "";
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat outFormatter = null;
				String souresTime = mission.getMissionTime();
				Date d = null;
				if (souresTime.length() > 0) {
					try {
						d = formatter.parse(souresTime);
						outFormatter = new SimpleDateFormat("yyyy-MM-dd");
						time = outFormatter.format(d);
					} catch (ParseException e) {
						// do nothing;
					}
				}
				// Set on every bind because rows are recycled and would otherwise confirm another
				// row's mission; checking 0 and setting 1 before the request keeps a second tap
				// from sending it again.
				mHoldler.missionConfirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mission.getMissionConfirm() == 0) {
							mission.setMissionConfirm(1);
							confirmThread(mission.getMissionID());
						}
					}
				});
				mHoldler.missionTime.setText(time);
				// Both branches set the background, text, colour and enabled state, because a
				// recycled button still carries the look of the row it last showed.
				if (mission.getMissionConfirm() == 1) {
					mHoldler.missionConfirm.setBackgroundColor(Color.WHITE);
					mHoldler.missionConfirm.setText("已确认");
					mHoldler.missionConfirm.setTextColor(Color.BLACK);
					mHoldler.missionConfirm.setEnabled(false);
				} else {
					mHoldler.missionConfirm.setBackground(getResources()
							.getDrawable(R.drawable.button_circle_blue));
					mHoldler.missionConfirm.setText("确认");
					mHoldler.missionConfirm.setTextColor(Color.WHITE);
					mHoldler.missionConfirm.setEnabled(true);
				}
			}
			return convertView;
		}
	}

	public class MissionViewHolder {
		TextView missionName;
		TextView missionDetail;
		TextView missionTime;
		Button missionConfirm;
	}

}
