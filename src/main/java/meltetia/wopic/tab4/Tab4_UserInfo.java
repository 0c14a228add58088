/*
 * Shows the logged-in user's profile and lets the user edit and save it. onCreate starts a worker
 * thread that posts the session id to the getUsrInfo endpoint, keeps the first record of the
 * returned data array, and signals the handler, which fills the fields on the main thread. The
 * edit button switches between read-only display and editable fields; the tap that leaves editing
 * posts the field values to saveUserInfo on another thread, and the handler reports the server's
 * result code. The shared field type tells the handler which result it is showing, so each thread
 * sets it before sending its message.
 */
package meltetia.wopic.tab4;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.config.UrlConfig;
import meltetia.wopic.helper.NetHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab4_UserInfo extends Activity {
	private EditText usrName;
	private EditText usrNickName;
	
	private EditText usrJobNum;
	private EditText usrmphone;
	private EditText usremail;
	private EditText usrtphone;
	
	private ListView downloadList;
	private TextView usrRole;
	private TextView usrgroup;
	
	/**
	 * Response of the last save; the handler reads its "res" only when upState is true.
	 */
	private JSONObject resultjsonObject;
	
	/**
	 * sp_account is the "userInfo" file holding the current account name and the server address;
	 * sp is a file named after that account and holds its session id.
	 */
	private SharedPreferences sp;
	private SharedPreferences sp_account;
	private Editor editor;
	private Editor editor_account;
	String validateURL;
	
	@ViewInject(R.id.btn_usrinfo_edit)
	Button btn_usrinfo_edit;
	
	/**
	 * Set by the worker threads before they send a message and read by the handler afterwards.
	 */
	boolean getState;
	boolean upState;
	
	/**
	 * Filled from the loaded JSON, then overwritten from the text fields when saving, so after a
	 * save user_name holds the name that was sent.
	 */
	String user_name = null;
	String user_nickname = null;
	int user_role;
	String user_roleStr = null;
	String user_mphone = null;
	String user_email = null;
	String user_jobnum;
	String user_tphone = null;
	String user_group = null;
	JSONObject usrinfo;
	
	/**
	 * which result the handler shows: 0 = loaded user info, 1 = save result
	 */
	int type = 0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The branch comes from the type field, not from msg.what.
			switch (type) {
			case 0:
				if(getState){
					// The views are looked up only after a successful load; until then usrName
					// stays null and usrInfoEdit does nothing.
					usrName = (EditText) findViewById(R.id.tv_usrName);
					usrNickName = (EditText) findViewById(R.id.tv_usrNickName);
					usrJobNum = (EditText) findViewById(R.id.tv_usrNum);
					usrRole = (TextView) findViewById(R.id.tv_usrRole);
					usrmphone = (EditText) findViewById(R.id.tv_usrMPhone);
					usremail = (EditText) findViewById(R.id.tv_usremail);
					usrtphone = (EditText) findViewById(R.id.tv_usrTPhone);
					usrgroup = (TextView) findViewById(R.id.tv_usrGrp);

					// A missing key throws and stops at that key: values read before it are kept,
					// and later ones keep their previous values (null at first).
					try {
						//get initial values of usrinfo
						user_name = usrinfo.getString("user_name");
						user_nickname = usrinfo.getString("user_nickname");
						user_role = usrinfo.getInt("user_role");
						user_mphone = usrinfo.getString("user_mphone");
						user_email = usrinfo.getString("user_email");
						user_jobnum = usrinfo.getString("user_jobnum");
						user_tphone = usrinfo.getString("user_tphone");
						user_group = usrinfo.getString("user_group");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Maps the role code to a label, e.g. 12 gives 高级用户; any other code leaves
					// user_roleStr unchanged, which is null on first load.
					switch (user_role) {
					case 10:
						user_roleStr = "未激活用户";
						break;
					case 11:
						user_roleStr = "普通用户";
						break;
					case 12:
						user_roleStr = "高级用户";
						break;
					case 13:
						user_roleStr = "调度管理员";
						break;
					case 20:
						user_roleStr = "管理员";
						break;
					}
					
					usrName.setText(user_name);
					usrJobNum.setText(user_jobnum);
					usrRole.setText(user_roleStr);
					usrmphone.setText(user_mphone);
					usremail.setText(user_email);
					usrtphone.setText(user_tphone);
					usrgroup.setText(user_group);
					usrNickName.setText(user_nickname);
				}else{
					Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if (upState) {
					try {
						// Codes: 1 is success, 3 means the name is taken, 4 means the job number
						// is taken, and any other nonzero code gives the generic error. A code of
						// 0 leaves upState false and shows the network toast instead.
						switch (resultjsonObject.getInt("res")) {
						case 1:
							Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
							// Stores the edited name under "account" in the per-account file sp,
							// not in sp_account.
							editor.putString("account", user_name).commit();
							Tab4_UserInfo.this.finish();
							break;
						case 3:
							Toast.makeText(getApplicationContext(), "用户名已存在", Toast.LENGTH_SHORT).show();
							break;
						case 4:
							Toast.makeText(getApplicationContext(), "工号已存在", Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(getApplicationContext(), "保存信息出错，请联系管理员", Toast.LENGTH_SHORT).show();
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "修改信息失败，请检查网络", Toast.LENGTH_SHORT)	.show();
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp_account = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor_account = sp_account.edit();
		// Per-account file name comes from the stored account, or "" if none is saved.
		sp = getSharedPreferences(sp_account.getString("account", ""),Context.MODE_PRIVATE);
		editor = sp.edit();
		// Server address and port come from preferences, falling back to the UrlConfig defaults.
		validateURL = "http://" + sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS) + ":"
					+ sp_account.getString("IP_Port", UrlConfig.PORT)+ "/apis/index/getUsrInfo";
		// The message is queued to the main looper, so the handler runs after onCreate returns and
		// after setContentView, and the findViewById calls find the views.
		new Thread() {
			@Override
			public void run() {
				Log.i("tag", "run()-->" + Thread.currentThread().getName());
				getUserInfo(validateURL);
				type=0;
				handler.sendEmptyMessage(0);
			}
		}.start();
		
		setContentView(R.layout.tab_4_userinfo);
		ViewUtils.inject(this);
		
	}
	
	/**
	 * Always returns true; the outcome is left in getState and usrinfo.
	 */
	private boolean getUserInfo(String validateURL){
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionID", sp.getString("session_id", ""));
		getState = false;
		try {
			String strResult = NetHelper.sendHttpClientPOSTRequest(validateURL,
					params, "UTF-8");
			JSONObject jsonObject = new JSONObject(strResult);
			String res = jsonObject.getString("res");
			// usrinfo is set before the res check, but only getState decides whether the handler
			// shows it.
			usrinfo = jsonObject.getJSONArray("data").getJSONObject(0);
			if (res.equals("true")) {
				// Throws if user_name is absent, so such a record leaves getState false.
				usrinfo.getString("user_name");
				getState = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	@OnClick(R.id.btn_usrinfo_back)
	public void btn_back(View view) {
		finish();
	}
	
	/**
	 * false while the profile is displayed, true while it is being edited.
	 */
	boolean edit = false;
	@OnClick(R.id.btn_usrinfo_edit)
	public void usrInfoEdit(View view){
		if(usrName == null) return; // the fields are found once the user info has loaded
		if(edit) {
		//========当前状态是在编辑状态===================================点击后保存修改信息====
			if(usrName.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
				return; // still editing: the next tap saves
			}else{
				// Fields become read-only again before the upload; usrName is read on save but
				// neither branch changes its focusability.
				btn_usrinfo_edit.setText("编辑");
				usrNickName.setFocusable(false);
				usrNickName.setFocusableInTouchMode(false);
				usrNickName.setBackgroundResource(0);
				
				usrmphone.setFocusable(false);
				usrmphone.setFocusableInTouchMode(false);
				usrmphone.setBackgroundResource(0);
				
				usremail.setFocusable(false);
				usremail.setFocusableInTouchMode(false);
				usremail.setBackgroundResource(0);
				
				usrJobNum.setFocusable(false);
				usrJobNum.setFocusableInTouchMode(false);
				usrJobNum.setBackgroundResource(0);
				
				usrtphone.setFocusable(false);
				usrtphone.setFocusableInTouchMode(false);
				usrtphone.setBackgroundResource(0);
				/**
				 * up load usrInfo to server
				 */
				upUserInfo();
			}
		}else{
		//============当前状态是在显示状态================================点击后进入编辑状态==========
			btn_usrinfo_edit.setText("保存");
			
			usrNickName.setFocusableInTouchMode(true);
			usrNickName.setFocusable(true);
			usrNickName.requestFocus();
			usrNickName.setBackgroundResource(R.drawable.bg_edittext);
			
			usrmphone.setFocusableInTouchMode(true);
			usrmphone.setFocusable(true);
			usrmphone.setBackgroundResource(R.drawable.bg_edittext);
			
			usremail.setFocusableInTouchMode(true);
			usremail.setFocusable(true);
			usremail.setBackgroundResource(R.drawable.bg_edittext);
			
			usrJobNum.setFocusableInTouchMode(true);
			usrJobNum.setFocusable(true);
			usrJobNum.setBackgroundResource(R.drawable.bg_edittext);
			
			usrtphone.setFocusableInTouchMode(true);
			usrtphone.setFocusable(true);
			usrtphone.setBackgroundResource(R.drawable.bg_edittext);
		}
		// Flips the mode only when the branch above ran to the end; the empty-name return keeps
		// the screen in editing mode.
		edit = (edit)? false : true;
	}
	
	
	/**
	 * Overwrites the shared validateURL with the save endpoint before posting.
	 */
	public void upUserInfo() {
		new Thread() {
			public void run() {
				Log.i("tag", "run()-->" + Thread.currentThread().getName());
				validateURL = "http://" + sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS) + ":"
						+ sp_account.getString("IP_Port", UrlConfig.PORT)+ "/apis/index/saveUserInfo";
				validateConn(validateURL);
				type=1;
				handler.sendEmptyMessage(1);
			}

		}.start(); // 启动线程
	}
	
	/**
	 * Takes the current text of the fields and posts it with the session id; always returns true
	 * and leaves the outcome in upState and resultjsonObject.
	 */
	private boolean validateConn(String url) {
		upState = false;
		
		user_name = usrName.getText().toString();
		user_nickname = usrNickName.getText().toString();
		user_mphone = usrmphone.getText().toString();
		user_email = usremail.getText().toString();
		user_jobnum = usrJobNum.getText().toString();
		user_tphone = usrtphone.getText().toString();

		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionID", sp.getString("session_id", ""));
		//=========必须填==========================
		params.put("userName", user_name);
		//=======可以不填的参数========================================
		params.put("usrNickName",user_nickname );
		params.put("usermphone", user_mphone);
		params.put("userEmail", user_email);
		params.put("userJobnum", user_jobnum);
		params.put("usertphone", user_tphone);
		try {
			String resultString = NetHelper.sendHttpClientPOSTRequest(url,params, "UTF-8");
			// A null response leaves upState false, so the handler shows the network failure
			// toast.
			if (resultString != null) {
				resultjsonObject = new JSONObject(resultString);
				if (resultjsonObject.getInt("res") != 0) {
					upState = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
