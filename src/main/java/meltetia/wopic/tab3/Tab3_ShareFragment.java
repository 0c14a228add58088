/*
 * Fetches the user's share links from the server and shows them in a list where each row can be
 * opened, viewed as a web link, shared or deleted. The fetch runs in an AsyncTask that flattens
 * every share into six consecutive strings in shareInfoArrayList, and initView, which builds the
 * adapter and listeners, runs only after that task completes. A delete runs on a plain thread and
 * posts its result to mHandler, which edits the list on the UI thread. Each request sends the
 * session_id from a preferences file named after the stored account.
 */
package meltetia.wopic.tab3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.activity.Tab3_ShowShareImgActivity;
import meltetia.wopic.activity.Tab3_ShowShareWebActivity;
import meltetia.wopic.adapter.Tab3_Share_Adapter;
import meltetia.wopic.config.UrlConfig;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.util.UriShare;
import meltetia.wopic.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tab3_ShareFragment extends Fragment {

	/**
	 * Carried in msg.arg1; mHandler switches on arg1, not on what.
	 */
	public final static int DELETE_LINK = 0x00;
	private SharedPreferences sp_account, sp;
	private View mMainView; //总view
	private ListView shareListView; //分享
	private Tab3_Share_Adapter shareAdapter;
	private ArrayList<String> shareInfoArrayList; //分享信息存储
	/**
	 * A row at position p takes indices p*6 to p*6+5 (id, first picture URL, file count, time,
	 * link URL, password); for p = 2, the link is at index 16.
	 */
	public final static int TYPE_COUNT = 6; // 每条分享信息的字段数量
	private getShareInfoTask getInfoTask;
	private String validateURL;
	private LoadingDialog dialog;
	LoadingDialog loadingDialog;
	private ImageView refreshImageView; // 刷新
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.tab_5_share, container, false);
    	sp_account = getActivity().getSharedPreferences("userInfo" , Context.MODE_PRIVATE);
    	// The session preferences file is named after the account string, so each account reads
    	// its own session_id.
    	sp = getActivity().getSharedPreferences(sp_account.getString("account", "") , Context.MODE_PRIVATE);
    	validateURL = "http://" + sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS) + ":"
				+ sp_account.getString("IP_Port", UrlConfig.PORT);
    	
		//refresh
    	refreshImageView = (ImageView) mMainView.findViewById(R.id.tab5_share_refresh);
    	// The list and its click handlers appear only when this task's onPostExecute calls
    	// initView.
    	getInfoTask = new getShareInfoTask(); // 获取分享信息
    	getInfoTask.execute();
        
        return mMainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	// Handler消息
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.arg1)
			{
				case DELETE_LINK: // 删除结果: arg2为删除的位置, 删除失败时为-1
					// arg2 holds the row position, or -1 when the delete failed, in which case the
					// loop is skipped.
					String info = (String)msg.obj;
					// 在UI线程移除本地对应信息
					for(int j = 0; msg.arg2 != -1 && j < TYPE_COUNT; j++)
					{
						// Each removal shifts later entries left, so removing index arg2*6 six
						// times clears one block; for arg2 = 1, indices 6 to 11 go.
						shareInfoArrayList.remove(msg.arg2 * TYPE_COUNT);
					}
           			// loadingDialog is shown by the delete menu item before deleteShareLink
           			// starts.
           			loadingDialog.dismiss();          			
					shareAdapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
					break;
					
			}
		};
	};
	
	
	/**
	 * 初始化view
	 */
	private void initView()
	{
		shareListView = (ListView) mMainView.findViewById(R.id.tab5_share_list);
		// initView runs after every load, so each load builds a new adapter over the list that
		// load filled.
		shareAdapter = new Tab3_Share_Adapter(getActivity(), shareInfoArrayList);
		shareListView.setAdapter(shareAdapter);
		// 短按事件，打开链接
		shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int sPosition, long id) {
				Intent showLinkIntent = new Intent();
				// Index position*6 is the share_id.
				showLinkIntent.putExtra("share_id", shareInfoArrayList.get(sPosition * TYPE_COUNT)); // 分享链接ID
				showLinkIntent.setClass(getActivity(), Tab3_ShowShareImgActivity.class);
				startActivity(showLinkIntent);
			}
		});
		// 长按事件，弹出ListDialog
		shareListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int dPosition, long id) {
				// These values are read now because the menu callback runs later, using dPosition
				// from this call.
				final String id_select = shareInfoArrayList.get(dPosition * TYPE_COUNT); // 分享ID
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				final String[] items = {"查看链接","分享链接","删除"};
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
							case 0: // 查看链接
								Intent intent = new Intent();
								// Offset 4 in the row's block is the full link URL.
								intent.putExtra("share_link", shareInfoArrayList.get(dPosition * TYPE_COUNT + 4));
								intent.setClass(getActivity(), Tab3_ShowShareWebActivity.class);
								startActivity(intent);
								break;
							case 1: // 分享链接
								// Passes the link URL (offset 4) and its password (offset 5).
								UriShare as = new UriShare(getActivity(), shareInfoArrayList.get(dPosition * TYPE_COUNT + 4),
										shareInfoArrayList.get(dPosition * TYPE_COUNT + 5));
								as.show();
								break;
							case 2: // 删除链接
								loadingDialog = new LoadingDialog(view.getContext(), view.getContext().getString(R.string.tab1_deleting));
								loadingDialog.setCanceledOnTouchOutside(false);
								loadingDialog.show();
								// The position is passed so mHandler knows which six-entry block
								// to remove on success.
								deleteShareLink(id_select, validateURL + "/apis/index/deleteShareLink", dPosition);
								break;
						}
					}
				});
				builder.show();
				return true;
			}
			
		});
		
		// 刷新
		refreshImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// execute returns at once, so the new data appears when onPostExecute calls
				// initView again.
				getInfoTask = new getShareInfoTask();
				getInfoTask.execute();
				shareAdapter.notifyDataSetChanged();
			}
			
		});
	}
	
	/**
     * 分享信息
     *
     */
    
    private class getShareInfoTask extends AsyncTask<Void, Void, Void>
    {
    	Map<String,String> session_info;
    	boolean loaded; // 分享信息已取得
    	@Override
		protected void onPreExecute() {
    		// Each run starts a new list, so entries from an earlier load are not kept.
    		shareInfoArrayList = new ArrayList<String>();
			session_info = new HashMap<String,String>();
			// An empty session_id is sent when none is saved.
			session_info.put("session_id", sp.getString("session_id", ""));
			dialog = new LoadingDialog(getActivity(), getString(R.string.tab3_loading));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
    	
		@Override
		protected Void doInBackground(Void... params) {
			try{
				validateURL = "http://" + sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS) + ":"
						+ sp_account.getString("IP_Port", UrlConfig.PORT);
				// The reply is expected to be JSON with a boolean "res" and, on success, a "data"
				// string holding a JSON array of shares.
				String shareInfoRes = NetHelper.sendHttpClientPOSTRequest(validateURL + "/apis/index/getShareLink", session_info, "UTF-8");
				JSONObject shareInfoResObj = new JSONObject(shareInfoRes);
				if(shareInfoResObj.getBoolean("res"))
				{
					JSONArray shareJsonArray = new JSONArray(shareInfoResObj.getString("data"));
					for(int i = 0; i < shareJsonArray.length(); i++)
					{
						JSONObject shareJsonObject = shareJsonArray.getJSONObject(i);
						shareInfoArrayList.add(shareJsonObject.getString("share_id"));
						shareInfoArrayList.add("http://" + sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS) + 
								((sp_account.getString("IP_Port", UrlConfig.PORT).equals("80"))?"":":" + sp_account.getString("IP_Port", UrlConfig.PORT)) + 
								shareJsonObject.getString("share_firstpic"));
						shareInfoArrayList.add(shareJsonObject.getString("share_filecount"));
						shareInfoArrayList.add(shareJsonObject.getString("share_time"));
						shareInfoArrayList.add("http://" + sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS) + 
								((sp_account.getString("IP_Port", UrlConfig.PORT).equals("80"))?"":":" + sp_account.getString("IP_Port", UrlConfig.PORT)) + 
								shareJsonObject.getString("share_link"));
						shareInfoArrayList.add(shareJsonObject.getString("share_pwd"));
					}
					// Set only when "res" is true and every share was parsed; any exception leaves
					// it false.
					loaded = true;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			initView();
			// initView still runs on failure, so the list shows whatever entries were added before
			// the error, possibly none.
			if(!loaded)
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}
    }
    
    /**
     * 请求服务器删除分享链接，成功后由mHandler移除本地对应信息，失败时提示删除失败
     * @param id
     * @param url
     * @param position
     */
    private void deleteShareLink(final String id, final String url, final int position)
    {
    	new Thread()
    	{
    		public void run() {
    			Map<String, String> shareImgInfo = new HashMap<String, String>();
    			shareImgInfo.put("session_id", sp.getString("session_id", ""));
    			// The server identifies the link to delete by its share_id, together with the
    			// session.
    			shareImgInfo.put("share_id", id.toString());
    			try {
    				String resString = NetHelper.sendHttpClientPOSTRequest(url, shareImgInfo, "UTF-8");
    				JSONObject jsonObject = new JSONObject(resString);
    				// Only a true "res" sends the position; any other reply or exception falls
    				// through to the failure message.
    				if(jsonObject.getBoolean("res"))
    				{
    					Message msg = new Message();
    					msg.arg1 = DELETE_LINK;
    					msg.arg2 = position;
    					msg.obj = jsonObject.getString("info");
    					mHandler.sendMessage(msg);
    					return;
    				}
    			}
    			catch(Exception e)
    			{
    				e.printStackTrace();
    			}
    			// obtainMessage fills what=0, arg1=DELETE_LINK and arg2=-1, so the handler
    			// dismisses the dialog and shows the text without removing anything.
    			mHandler.sendMessage(mHandler.obtainMessage(0, DELETE_LINK, -1, "删除失败"));
    		};
    	}.start();
    }
}
