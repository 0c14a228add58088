/*
 * Searches the account's server for files by the typed name and lists the results. Each tap on the
 * search button starts a SearchUrlTask. Its onPreExecute builds the request and shows a loading
 * dialog, doInBackground posts it and flattens the reply into fileInfo, and onPostExecute
 * dismisses the dialog and binds the list. Tapping a result sends its URL and id to the video or
 * image viewer, chosen by file type.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.adapter.Tab1_Search_Adapter;
import meltetia.wopic.config.UrlConfig;
import meltetia.wopic.config.ValConfig;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends Activity {

	private ListView searchListView;
	private TextView searchTV;
	private String text;
	private SharedPreferences sp_account, sp;
	private Context context;
	/**
	 * fileInfo holds five strings per file in order URL, name, upload time, type, id; row 2
	 * therefore uses indices 10 to 14, with its URL at 10, type at 13 and id at 14.
	 */
	private final static int FILE_INFO_NUM = 5;// Int型：图片信息数
	private String validateURL, shareURL; // 连接基址，分享基址
	private Tab1_Search_Adapter adapter;
	LoadingDialog dialog;
	ListView mListView;
	private ArrayList<String> fileInfo; // 所有照片信息，包括粗略信息

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_1_search);
		context = this;
		sp_account = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sp = getSharedPreferences(sp_account.getString("account", ""), Context.MODE_PRIVATE);
		// Built from the IP and port saved in userInfo, falling back to UrlConfig defaults;
		// shareURL is derived from it only here.
		validateURL = "http://"
				+ sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS)
				+ ":" + sp_account.getString("IP_Port", UrlConfig.PORT);
		shareURL = validateURL + "/apis/index/getShareLinkAndPWD";
		ImageButton backImb = (ImageButton) findViewById(R.id.imb_tab1_searchback);
		ImageButton searchImgImb = (ImageButton) findViewById(R.id.imb_tab1_search_img);
		searchTV = (TextView) findViewById(R.id.et_search);
		mListView = (ListView) findViewById(R.id.lv_tab1_search);
		backImb.setVisibility(View.VISIBLE);
		backImb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchActivity.this.finish();
			}
		});
		
		searchImgImb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text = searchTV.getText().toString();
				// Read again on each search, so the request uses whatever account and session are
				// stored at that moment.
				sp_account = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				sp = getSharedPreferences(sp_account.getString("account", ""), Context.MODE_PRIVATE);
				SearchUrlTask s = new SearchUrlTask();
				s.execute();
			}
		});

		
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

	class SearchUrlTask extends AsyncTask<Void, Void, Void> {

		Map<String, String> session_info;

		@Override
		protected void onPreExecute() {
			ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean wifi = con.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
			boolean internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
			// Having neither Wi-Fi nor mobile connectivity only shows a toast; the task still goes
			// on to send the request.
			if (wifi || internet) {
			} else {
				Toast.makeText(SearchActivity.this,"网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
			// Only name carries the search text; the time and location fields are sent as the
			// literal string "null".
			session_info = new HashMap<String, String>();
			session_info.put("session_id",
					sp.getString("session_id", ""));
			session_info.put("startTime", "null");
			session_info.put("endTime", "null");
			session_info.put("name", text);
			session_info.put("startLocation", "null");

			// Rebuilt so the request and the file URLs use the address stored now, not the one
			// read in onCreate.
			validateURL = "http://"
					+ sp_account.getString("IP_Address",
							UrlConfig.IP_ADDRESS)
					+ ":"
					+ sp_account.getString("IP_Port", UrlConfig.PORT);
			dialog = new LoadingDialog(SearchActivity.this, getString(R.string.tab1_loading));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String imgInfo = "";
			// Reset on every run; an exception part-way keeps the entries added before it.
			fileInfo = new ArrayList<String>();
			try { // get picture list from server
				String api = "/apis/index/getDiskPic";
				imgInfo = NetHelper.sendHttpClientPOSTRequest(validateURL + api,
						session_info, "UTF-8"); // 获取Json类型的图片列表信息
				JSONObject picResJSONObject = new JSONObject(imgInfo);
				// The data array is read only when res equals the string "true".
				if (picResJSONObject.get("res").equals("true")) {
					JSONArray dataJSONArray = picResJSONObject
							.getJSONArray("data");			
					Log.i("lc", "picurls:"+dataJSONArray);
					for (int j = 0; j < dataJSONArray.length(); j++) {
						JSONObject fileJson = dataJSONArray.getJSONObject(j);
						// The server path is prefixed with the base address to form a full URL.
						fileInfo.add(validateURL
								+ fileJson.getString("file_path"));
						fileInfo.add(fileJson.getString("file_name"));
						fileInfo.add(fileJson.getString("file_uptime"));
						fileInfo.add(fileJson.getString("file_type"));
						fileInfo.add(fileJson.getString("file_id"));// 图片在Json的id属性
					}
				}
			} catch (Exception e) {
				e.printStackTrace(); // 捕获异常并打印
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			super.onPostExecute(result);
			// No results clears the list and shows a toast rather than leaving the previous
			// results visible.
			if (fileInfo == null || fileInfo.size() == 0) {
				Toast.makeText(SearchActivity.this, "未搜索到相关信息", Toast.LENGTH_SHORT).show();
				mListView.setAdapter(null);
			} else{
				// 设置数据适配器
				searchListView = (ListView) findViewById(R.id.lv_tab1_search);
				adapter = new Tab1_Search_Adapter(SearchActivity.this, fileInfo);
				searchListView.setAdapter(adapter);
				
				searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						Intent displayImgIntent = new Intent();
						ArrayList<String> picUrls = new ArrayList<String>();
						ArrayList<String> mPicId = new ArrayList<String>();
						// Only the tapped file is passed, so the viewer gets one-element lists
						// holding its URL and id.
						picUrls.add(fileInfo.get(position * FILE_INFO_NUM));
						mPicId.add(fileInfo.get(position * FILE_INFO_NUM + 4));
						displayImgIntent.putStringArrayListExtra("imgUrls", picUrls);
						displayImgIntent.putExtra("displayUrl",fileInfo.get(position * FILE_INFO_NUM));
						displayImgIntent.putStringArrayListExtra("displayIDs",mPicId);
						displayImgIntent.putExtra("shareUrl", shareURL);					
						if (isDisplayVideo(position)){	
							displayImgIntent.setClass(SearchActivity.this, Tab1_DisplayVideoActivity.class);
						}else{
							displayImgIntent.setClass(SearchActivity.this, Tab1_DisplayImgActivity.class);
						}	
						startActivity(displayImgIntent); // 启动DisplayVideoActivity或者DisplayImgActivity
					}
					
					
					// Lowercases and trims the type at offset 3 of the row's group, and reports a
					// video only when it equals an entry of ValConfig.VIDEO_TYPE exactly.
					private boolean isDisplayVideo(int position) {
						boolean isVideo = false;
						for (int i = 0; i < ValConfig.VIDEO_TYPE.length; i++) {
							if (fileInfo.get(position * FILE_INFO_NUM + 3).toLowerCase()
									.trim().equals(ValConfig.VIDEO_TYPE[i])) {
								isVideo = true;
								break;
							}
						}
						return isVideo;
					}
				});
			}
		}	
	}

}
