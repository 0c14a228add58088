/*
 * Lists the server-side trash for the signed-in account in a grid and lets the user open an item,
 * pick items to restore or delete for good, or delete every item at once. onCreate builds the
 * server base URL from the "userInfo" preferences and starts DownImageUrlTask, which fills the
 * parallel picUrl/picId lists, sets the adapter and only then calls initView to wire the
 * listeners. A long press enters edit mode and opens a bottom popup; picks go into selectImage,
 * which the adapter shares. fileThread posts the "##"-joined ids off the UI thread and reports
 * through mHandler, whose arg1 code picks how the screen is reset.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.adapter.Tab2_DisplayDelImgAdapter;
import meltetia.wopic.config.UrlConfig;
import meltetia.wopic.config.ValConfig;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tab2_DisplayDeleteImg extends Activity {

	private GridView delImGridView;
	private Tab2_DisplayDelImgAdapter adapter;
	/**
	 * Codes carried in Message.arg1 and passed to fileThread as its type, so the handler knows
	 * which request finished.
	 */
	public static final int RESTORE_FILE = 0x01;
	public static final int COMPELETE_DELETE = 0x02;
	public static final int DELETE_ALL = 0x03;
	public static final int FILE_FAILED = 0x04;
	private TextView cancleTextView;
	private TextView titleTextView;
	private Button backButton;
	private TextView clearAllTextView;
	/**
	 * Ids picked in edit mode; refresh empties it.
	 */
	private ArrayList<String> selectImage = new ArrayList<String>();
	/**
	 * Parallel to picId: index i of each list describes the same file, so every removal must hit
	 * both at the same index.
	 */
	private ArrayList<String> picUrl;
	private ArrayList<String> picId;
	/**
	 * Preferences file named after the stored account string; it supplies session_id for every
	 * request.
	 */
	private SharedPreferences sp;
	private String validateURL;
	private String displayURL;
	public boolean isEditPattern;
	/**
	 * Created on the first long press; refresh dismisses it, so refresh may only run after edit
	 * mode was entered.
	 */
	private PopupWindow window;
	/**
	 * Holder of the last tapped or long-pressed cell; refresh hides the pick mark on this cell
	 * only.
	 */
	private Tab2_DisplayDelImgAdapter.Holdler holdler;
	LoadingDialog dialog;
	private SharedPreferences sp_account;
	private String shareURL;
	public static DownImageUrlTask downImageUrlTask;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_6_delete);
		sp_account = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The account read from "userInfo" selects a second, per-account preferences file.
		sp = this.getSharedPreferences(
				sp_account.getString("account", ""),
				Context.MODE_PRIVATE);
		
		delImGridView = (GridView) findViewById(R.id.tab6_gridview);
		cancleTextView = (TextView) findViewById(R.id.tab6_textivew_cancledel);
		titleTextView = (TextView) findViewById(R.id.tab6_title);
		backButton = (Button) findViewById(R.id.tab6_btn_back);
		clearAllTextView = (TextView) findViewById(R.id.tab6_clearall);
		validateURL = "http://"
				+ sp_account
						.getString("IP_Address", UrlConfig.IP_ADDRESS)
				+ ":"
				+ sp_account.getString("IP_Port", UrlConfig.PORT);
		displayURL = validateURL + "/apis/index/recyclepic";
		shareURL = validateURL + "/apis/index/getShareLinkAndPWD";
		// Listeners are wired only when this task finishes, so the grid does not react until the
		// list has loaded.
		downImageUrlTask = new DownImageUrlTask();
		downImageUrlTask.execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause in onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
		
	private void initView(final ArrayList<String> picUrls,final ArrayList<String> picIds){
		delImGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		        // The adapter stores a holder in each cell's tag; its isSelect flag tracks whether
		        // that cell is picked.
		        holdler = (Tab2_DisplayDelImgAdapter.Holdler) view.getTag();
				// In edit mode a tap toggles the pick and rewrites the title with the count; with
				// picks a and b, tapping b again removes it and the count drops to 1.
				if (isEditPattern) {
					if (!holdler.isSelect) {
						holdler.isSelect = true;
						holdler.selectImage.setVisibility(View.VISIBLE);
						selectImage.add(picIds.get(position));
						titleTextView.setText("已选择"+selectImage.size()+"项");
					} else {
						holdler.isSelect = false;
						holdler.selectImage.setVisibility(View.GONE);
						selectImage.remove(picIds.get(position));
						titleTextView.setText("已选择"+selectImage.size()+"项");
					}
				} else {			
					// Outside edit mode the viewer gets one-item lists holding only the tapped
					// file, with its URL also sent as the one to show.
					Intent displayImgIntent = new Intent();
					ArrayList<String> urlsTemp = new ArrayList<String>();
					ArrayList<String> idTemp = new ArrayList<String>();
					urlsTemp.add(picUrls.get(position));
					// Uses the picId field instead of picIds; both refer to the same list that
					// DownImageUrlTask fills.
					idTemp.add(picId.get(position));
					displayImgIntent.putExtra("dispalyStatus",false);
					displayImgIntent.putStringArrayListExtra("imgUrls",urlsTemp);
					displayImgIntent.putExtra("displayUrl",picUrls.get(position));
					displayImgIntent.putStringArrayListExtra("displayIDs", idTemp);
					displayImgIntent.putExtra("shareUrl", shareURL);
					
					// Video versus image is decided only by the file extension in the URL.
					if(isDisplayVideo(position)){
						displayImgIntent.setClass(Tab2_DisplayDeleteImg.this,Tab1_DisplayVideoActivity.class);
						
					}else{
						displayImgIntent.setClass(Tab2_DisplayDeleteImg.this, Tab1_DisplayImgActivity.class);
					}	
					startActivity(displayImgIntent);
				}
			}

			/**
			 * 判断当前Url中的文件是不是视频
			 */
			private boolean isDisplayVideo(int position) {
				// Compares the URL's extension with each entry of ValConfig.VIDEO_TYPE and stops
				// at the first match, so ".../a.MP4" counts as a video when the table holds "mp4".
				Boolean isVideo = false;
				String fileType = picUrls.get(position);
				for (int i = 0; i < ValConfig.VIDEO_TYPE.length; i++) {
					if (getFileType(fileType).toLowerCase().trim()
							.equals(ValConfig.VIDEO_TYPE[i])) {
						isVideo = true;
						break;
					} else {
						continue;
					}
				}
				return isVideo;
			}

			private String getFileType(String fileUrl) {
				String typeString = (fileUrl.split("\\."))[(fileUrl.split("\\.")).length - 1];
				return typeString.toLowerCase();
			}
	
		});

		// A long press only acts outside edit mode: it hides clear-all and back, opens the popup
		// and picks the pressed cell as the first item; returning true consumes the press.
		delImGridView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				holdler = (Tab2_DisplayDelImgAdapter.Holdler) view.getTag();
				if (!isEditPattern) {
					isEditPattern = true;
					clearAllTextView.setVisibility(View.GONE);
					backButton.setVisibility(View.GONE);
					showEditWindow(holdler.imageView);				
					holdler.isSelect = true;
					selectImage.add(picIds.get(position));
					cancleTextView.setVisibility(View.VISIBLE);
					titleTextView.setText("已选择"+selectImage.size()+"项");					
					holdler.selectImage.setVisibility(View.VISIBLE);
					return true;
				}
				return false;
			}
		});
		
		// Cancel is shown only in edit mode; refresh leaves edit mode and drops every pick.
		cancleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEditPattern) {
					clearAllTextView.setVisibility(View.VISIBLE);
					refresh();
				}
			}
		});
		
		backButton.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		clearAllTextView.setOnClickListener(new OnClickListener() {@Override
			public void onClick(final View v) {
				// A copy of picId, so the whole trash list is sent while the picks (the selectImage
				// field, empty here) stay apart from it; after success the handler clears picId and
				// picUrl.
				ArrayList<String> allIds = new ArrayList<String>(picId);
				// An empty trash shows a toast and sends nothing.
				if (allIds.size() != 0) {
					final StringBuffer deleteImgIDBuffer = new StringBuffer();
					// Joins ids with "##" and no trailing separator: a, b, c give "a##b##c".
					for (int i = 0; i < allIds.size(); i++) {
						if (i != allIds.size() - 1) {
							deleteImgIDBuffer.append(allIds.get(i).toString() + "##");
						} else {
							deleteImgIDBuffer.append(allIds.get(i).toString());
						}
					}
					dialog = new LoadingDialog(v.getContext(), v.getContext().getString(R.string.tab1_deleting));
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					String deleteUrl = validateURL + "/apis/index/completeDeletePic";
					fileThread(deleteImgIDBuffer,deleteUrl, DELETE_ALL);
				}else{
					Toast.makeText(Tab2_DisplayDeleteImg.this, "请选择图片",Toast.LENGTH_SHORT).show();
				}
			}
		});
			
	}

	/**
	 * Returns the screen to browse mode: title back, back button shown, cancel hidden, picks
	 * cleared and the grid redrawn so it matches lists fileThread may have shrunk.
	 */
	private void refresh() {
		isEditPattern = false;
		holdler.selectImage.setVisibility(View.GONE);
		window.dismiss();
		titleTextView.setText("回收站");
		backButton.setVisibility(View.VISIBLE);
		cancleTextView.setVisibility(View.GONE);
		clearAllTextView.setVisibility(View.VISIBLE);
		selectImage.clear();
		adapter.notifyDataSetChanged();
	}

	/*
	 * 编辑时弹出的窗口
	 */
	private void showEditWindow(final ImageView imgView) {
		// Built anew each time edit mode starts, replacing the previous window in the field.
		View editView = getLayoutInflater().inflate(
				R.layout.tab_2_window_bottom, null);
		window = new PopupWindow(editView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Not focusable, so the grid under it still takes taps and picks can change while it is
		// open.
		window.setFocusable(false);
		// 这个点击背景时，弹出窗口不消失，是因为给窗口设置的焦点不可操作
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(R.style.tab1_popwindow_style);
		// Anchored to the bottom of the window holding the pressed cell.
		window.showAtLocation(imgView, Gravity.BOTTOM,0, 0);
		
		Button resotreImg = (Button) editView.findViewById(R.id.tab2_restore);
		resotreImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same "##" join as clear-all, but over the picks only; no picks means a toast and
				// no request.
				if (selectImage.size() != 0) {
					StringBuffer shareImgIDBuffer = new StringBuffer();
					for (int i = 0; i < selectImage.size(); i++) {
						if (i != selectImage.size() - 1) {
							shareImgIDBuffer.append(selectImage.get(i).toString() + "##");
						} else {
							shareImgIDBuffer.append(selectImage.get(i).toString());
						}
					}
					dialog = new LoadingDialog(imgView.getContext(),imgView.getContext().getString(R.string.tab1_restoring));
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					String restoreUrl = validateURL + "/apis/index/restoreFile";
					fileThread(shareImgIDBuffer, restoreUrl,RESTORE_FILE);
				}else{
					Toast.makeText(Tab2_DisplayDeleteImg.this, "请选择图片",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Permanent delete of the picks; it shares the delete endpoint with clear-all but uses the
		// COMPELETE_DELETE code, so the handler also leaves edit mode.
		Button delImg = (Button) editView.findViewById(R.id.tab2_complete_del);
		delImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectImage.size() != 0) {
					StringBuffer deleteImgIDBuffer = new StringBuffer();
					for (int i = 0; i < selectImage.size(); i++) {
						if (i != selectImage.size() - 1) {
							deleteImgIDBuffer.append(selectImage.get(i).toString() + "##");
						} else {
							deleteImgIDBuffer.append(selectImage.get(i).toString());
						}
					}			
					dialog = new LoadingDialog(imgView.getContext(),imgView.getContext().getString(R.string.tab1_deleting));
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					String deleteUrl = validateURL + "/apis/index/completeDeletePic";
					fileThread(deleteImgIDBuffer,deleteUrl, COMPELETE_DELETE);
				}else{
					Toast.makeText(Tab2_DisplayDeleteImg.this, "请选择图片",Toast.LENGTH_SHORT).show();
				}
			}
		});
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * type decides which handler case runs once the server answers: RESTORE_FILE, COMPELETE_DELETE
	 * or DELETE_ALL; a refusal or failure runs FILE_FAILED.
	 */
	private void fileThread(final StringBuffer stringBuffer,final String url, final int type ) {
		// Runs the request on its own thread; the UI is only touched later, in mHandler.
		new Thread() {
			public void run() {
				// The form holds session_id and the joined ids as file_id.
				Map<String, String> shareImgInfo = new HashMap<String, String>();
				shareImgInfo.put("session_id",sp.getString("session_id", ""));
				shareImgInfo.put("file_id", stringBuffer.toString());
				try {
					String resString = NetHelper.sendHttpClientPOSTRequest(url, shareImgInfo, "UTF-8");
					JSONObject jsonObject = new JSONObject(resString);
					// On a false "res" or any exception a FILE_FAILED message ends the loading
					// dialog; edit mode is kept.
					if (jsonObject.getBoolean("res")) {
						// Removes each pick from both lists, URL first, because its index comes
						// from picId before the id is removed: with picId [a,b,c], picUrl
						// [ua,ub,uc] and pick b, index 1 drops ub, then b goes. For clear-all the
						// picks are empty, so nothing is removed here.
						for (int j = 0; j < selectImage.size(); j++) {
							if (picId.contains(selectImage.get(j))) {
								picUrl.remove(picId.indexOf(selectImage.get(j)));
								picId.remove(selectImage.get(j));						
							}
						}	
						// The server's "info" text rides in obj for the toast; what stays 0.
						Message msg = new Message();											
						if(type == RESTORE_FILE){
							msg.arg1 = RESTORE_FILE;
							msg.obj = jsonObject.getString("info");
							mHandler.sendMessage(msg);
						}else if(type == COMPELETE_DELETE){
							msg.arg1 = COMPELETE_DELETE;
							msg.obj = jsonObject.getString("info");
							mHandler.sendMessage(msg);
						}else if(type == DELETE_ALL){
							msg.arg1 = DELETE_ALL;
							msg.obj = jsonObject.getString("info");
							mHandler.sendMessage(msg);
						}
					} else {
						// obtainMessage(what, arg1, arg2, obj) puts FILE_FAILED in arg1, where the
						// handler looks.
						mHandler.sendMessage(mHandler.obtainMessage(0, FILE_FAILED, 0, jsonObject.getString("info")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(0, FILE_FAILED, 0, "操作失败，请检查网络"));
				}
			};
		}.start();
	};

	/**
	 * Created on the main thread, so handleMessage runs there and may change views; it switches on
	 * arg1, not what.
	 */
	private android.os.Handler mHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.arg1){
			case RESTORE_FILE:
				String info = (String)msg.obj;
				dialog.dismiss();
				refresh();			
				Toast.makeText(Tab2_DisplayDeleteImg.this, info,Toast.LENGTH_SHORT).show();
				break;
			case COMPELETE_DELETE:
				String infos = (String)msg.obj;
				dialog.dismiss();
				refresh();
				Toast.makeText(Tab2_DisplayDeleteImg.this, infos,Toast.LENGTH_SHORT).show();
				break;
			// Clear-all runs outside edit mode, so there is no popup to dismiss and refresh is not
			// called; both lists are emptied instead.
			case DELETE_ALL:
				String infom = (String)msg.obj;
				dialog.dismiss();
				picId.clear();
				picUrl.clear();			
				adapter.notifyDataSetChanged();
				Toast.makeText(Tab2_DisplayDeleteImg.this, infom,Toast.LENGTH_SHORT).show();
				break;
			case FILE_FAILED:
				// dialog is whichever LoadingDialog was shown last, the one opened before this
				// request.
				dialog.dismiss();
				Toast.makeText(Tab2_DisplayDeleteImg.this, (String)msg.obj,Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	/**
	 * onPreExecute and onPostExecute run on the main thread and doInBackground fills the lists;
	 * the lists are new objects each run.
	 */
	class DownImageUrlTask extends AsyncTask<Void, Void, Void> {
		Map<String, String> session_info;

		@Override
		protected void onPreExecute() {
			session_info = new HashMap<String, String>();
			session_info.put("session_id",sp.getString("session_id", ""));
			picUrl = new ArrayList<String>();
			picId = new ArrayList<String>();
			dialog = new LoadingDialog(Tab2_DisplayDeleteImg.this,getString(R.string.tab1_loading));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String imgInfo = NetHelper.sendHttpClientPOSTRequest(displayURL, session_info, "UTF-8");
				JSONObject picRes = new JSONObject(imgInfo);
				// A missing or false "res", or any exception, leaves both lists empty, so the grid
				// shows no items.
				if (picRes.optBoolean("res")) {
					// "data" holds the array as a string, so it is parsed a second time.
					String dataString = picRes.optString("data");
					JSONArray data = new JSONArray(dataString);
					for (int j = 0; j < data.length(); j++) {
						JSONObject picObject = data.getJSONObject(j);
						// file_path is relative to the server, so the base URL is put in front.
						picUrl.add(validateURL+ picObject.getString("file_path"));
						picId.add(picObject.getString("file_id"));
					}
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			// The adapter shares selectImage, the list of picks.
			adapter = new Tab2_DisplayDelImgAdapter(
					Tab2_DisplayDeleteImg.this,picUrl, picId, selectImage);
			delImGridView.setAdapter(adapter);
			initView(picUrl, picId);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean toReturn;
		// In edit mode any key, back included, only leaves edit mode and is consumed; otherwise
		// the default handling runs.
		if (isEditPattern) {
			clearAllTextView.setVisibility(View.VISIBLE);
			refresh();
			toReturn = true;
		}else{
			toReturn = super.onKeyDown(keyCode, event);
		}
		return toReturn;
	}
}
