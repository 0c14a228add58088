/*
 * Shows the files belonging to one share, picked by the "share_id" extra, in a grid, and opens a
 * tapped entry in an image or video viewer. onCreate starts getShareImgTask. Its onPreExecute
 * resets the shared lists and shows a loading dialog. doInBackground posts the session id and
 * fills shareImgArrayList and picIds from the JSON reply. onPostExecute then calls initView, which
 * binds the grid to those lists and wires every click handler.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.adapter.Tab3_Share_ShowImgAdapter;
import meltetia.wopic.config.UrlConfig;
import meltetia.wopic.config.ValConfig;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tab3_ShowShareImgActivity extends Activity {
	private ImageView refreshImageView;
	private Button backBtn ;
	private GridView showImgGridView;
	private LoadingDialog dialog;
	private getShareImgTask getImgTask;
	
	/**
	 * Runs parallel to shareImgArrayList, so picIds at index i is the file_id of the URL at index
	 * i; both are added together in doInBackground.
	 */
	ArrayList<String>picIds;
	
	private SharedPreferences sp;
	private SharedPreferences sp_account;
	
	ArrayList<String> shareImgArrayList;				
	String validateURL;
	String shareId;
	
	/* 当前activity启动入口  */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_5_share_showimg);
		
		sp_account=getSharedPreferences("userInfo", MODE_PRIVATE);
		// Preferences are opened under a file named after the stored account, so the session_id
		// read later belongs to the account that is currently logged in.
		sp = getSharedPreferences(sp_account.getString("account", ""), MODE_PRIVATE);
		validateURL = "http://"+sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS)
				+":"+sp_account.getString("IP_Port", UrlConfig.PORT);
		
		refreshImageView=(ImageView)findViewById(R.id.tab5_share_showimg_refresh);
		backBtn=(Button)findViewById(R.id.tab5_showimg_btn_back);
		
		// The grid, refresh and back handlers are wired only after this first task reaches
		// onPostExecute, so they do nothing until the load has finished.
		getImgTask = new getShareImgTask();
		getImgTask.execute();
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
	
	private void initView(){
		showImgGridView = (GridView) findViewById(R.id.tab5_share_show_gridview);
		// Each call to initView, one per finished load, builds a fresh adapter over the list that
		// task has just filled.
		showImgGridView.setAdapter(new Tab3_Share_ShowImgAdapter(Tab3_ShowShareImgActivity.this
										,shareImgArrayList));
		
		showImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent displayImgIntent = new Intent();
				displayImgIntent.putExtra("shareUrl", validateURL + "/apis/index/getShareLinkAndPWD");
				displayImgIntent.putExtra("dispalyStatus", false);
				
				displayImgIntent.putStringArrayListExtra("imgUrls", shareImgArrayList);
				displayImgIntent.putExtra("displayUrl", shareImgArrayList.get(position));
				displayImgIntent.putStringArrayListExtra("displayIDs", picIds);
				
				// The choice of viewer rests only on the extension at the end of the tapped URL.
				if(isDisplayVideo(position)){
					displayImgIntent.setClass(Tab3_ShowShareImgActivity.this, Tab1_DisplayVideoActivity.class);
				}else{
					displayImgIntent.setClass(Tab3_ShowShareImgActivity.this, Tab1_DisplayImgActivity.class);
				}
				startActivity(displayImgIntent);
			}
			
			// Compares the lowercased, trimmed extension with each ValConfig.VIDEO_TYPE entry by
			// exact equality, so it can only match entries written in lowercase.
			private boolean isDisplayVideo(int position){
				boolean isDisplayVideo=false;
				String fileType = shareImgArrayList.get(position);
				for(int i=0;i<ValConfig.VIDEO_TYPE.length;i++){
					if(getFileType(fileType).toLowerCase().trim()
							.equals(ValConfig.VIDEO_TYPE[i])){
						isDisplayVideo=true;
						break;
					}
				}
				return isDisplayVideo;
			}
			
			private String getFileType(String fileUrl){
				String typeString = fileUrl.split("\\.")[fileUrl.split("\\.").length-1];
				return typeString.toLowerCase();
			}
		});
		
		
		refreshImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getImgTask = new getShareImgTask();
				getImgTask.execute();
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tab3_ShowShareImgActivity.this.finish();
			}
		});
	}

	/**
	 * Every run replaces shareImgArrayList and picIds before the request, so a refresh shows only
	 * the latest reply and never adds to the earlier one.
	 */
	private class getShareImgTask extends AsyncTask<Void, Void, Void>{
		Map<String,String> session_info;
		@Override
		protected void onPreExecute() {
			shareImgArrayList = new ArrayList<String>();
			picIds = new ArrayList<String>();
			
			session_info = new HashMap<String,String>();
			session_info.put("session_id",sp.getString("session_id",""));
			
			Intent intent = getIntent();
			// share_id is read from the intent on every run; it selects which entries of the reply
			// are kept.
			shareId = intent.getStringExtra("share_id");
			
			dialog = new LoadingDialog(Tab3_ShowShareImgActivity.this, getString(R.string.tab3_loading));
			dialog.setCanceledOnTouchOutside(false);		//点击dialog以外的地方，dialog不消失
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String shareInfoRes;
			try {
				shareInfoRes = NetHelper.sendHttpClientPOSTRequest(
						validateURL + "/apis/index/getShareLinkImg",
						session_info, "UTF-8");
				JSONObject shareInfoResObj = new JSONObject(shareInfoRes);
				// Nothing is added unless "res" is true. Any network or JSON exception is caught
				// below, and the grid then shows only the entries collected so far.
				if (shareInfoResObj.getBoolean("res")) {
					JSONArray shareJsonArray = new JSONArray(shareInfoResObj
							.getString("data"));
					for (int i = 0; i < shareJsonArray.length(); i++) {
						JSONObject shareJsonObject = shareJsonArray
								.getJSONObject(i);
//						获取到对应的share_id的图片信息
						if (shareId.trim().equals(
								shareJsonObject.getString("share_id").trim())) {
//							将图片信息放进ArrayList<String>，以提供给显示图片的时候使用
							shareImgArrayList.add("http://"
											+ sp_account.getString("IP_Address",UrlConfig.IP_ADDRESS)
											+ (sp_account.getString("IP_Port", UrlConfig.PORT).equals("80") ? ""
															: (":" + sp_account.getString("IP_Port", UrlConfig.PORT)))
											+ shareJsonObject.getString("file_path"));
							picIds.add(shareJsonObject.getString("file_id"));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, so initView can touch the views safely here.
			dialog.dismiss();
			initView();
			super.onPostExecute(result);
		}
	}
}
