/*
 * Runs the login screen. On start it reads the "userInfo" preferences, and when their "login" flag
 * is already set it goes straight to WoMainActivity; otherwise it fades in a form, prefilled from
 * the per-account preferences file when a password was remembered. Tapping login saves the
 * account, then processThread shows a loading dialog while a worker thread posts the credentials
 * to the server address saved in "userInfo" and parses the JSON reply. The worker hands its
 * outcome back through the loginState field and the uncommitted editor, and the main-thread
 * handler commits them and opens the main screen on success. The server dialog writes the IP and
 * port that the next login URL is built from.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.config.UrlConfig;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.view.CustomDialog;
import meltetia.wopic.view.LoadingDialog;

import org.json.JSONObject;

public class StartLoginActivity extends Activity {
	/**
	 * Mirrors the "login" flag in "userInfo"; when it is true, onCreate skips the form entirely.
	 */
	private boolean login_status;
	/**
	 * sp_account is the shared "userInfo" file; sp is a file named after the account and is
	 * reassigned whenever the account is (re)read.
	 */
	SharedPreferences sp_account, sp;

	SharedPreferences.Editor editor, editor_account;

	String IP_URL, IP_PORT;

	public static ArrayList<ArrayList<String>> mListViewData;
	public static ArrayList<String> picUrl;
	public static ArrayList<String> picTime;

	EditText accountEditText, passwordEditText;
	String mAccount, mPassowrd;
	CheckBox boxSavePwd;

	Boolean savePeopleBoolean;
	boolean savePwd;
	LoadingDialog loginDialog;
	/**
	 * Written by the worker thread in validateLocalLogin and read by handler on the main thread
	 * after the worker's message arrives.
	 */
	boolean loginState;

	String validateURL;

	String text1, text2;// 用作存储dialog中的文本框输入

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_login);

		// 获取默认服务器IP和端口号
		IP_URL = UrlConfig.SERVER_ADDRESS.substring(7,
				UrlConfig.SERVER_ADDRESS.length()).split(":")[0];
		IP_PORT = UrlConfig.SERVER_ADDRESS.substring(7,
				UrlConfig.SERVER_ADDRESS.length()).split(":")[1];

		sp_account = getSharedPreferences("userInfo",
				android.content.Context.MODE_PRIVATE);
		editor_account = sp_account.edit();

		login_status = sp_account.getBoolean("login", false);

		// sp is only opened when an account was saved earlier; otherwise savePwd stays false and
		// the prefill branch below, which reads sp, is skipped.
		if (sp_account.getString("account", "").length() != 0) {
			sp = getSharedPreferences(
					sp_account.getString("account",""),
					android.content.Context.MODE_PRIVATE);
			savePwd = sp.getBoolean("isMemory", false);
		}

		if (login_status == false) {

			final View logoLayout = findViewById(R.id.loginLinearTop);
			final View loginLayout = findViewById(R.id.layout_login);
			final View logo = findViewById(R.id.img_log);

			logoLayout.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.alpha_logo));
			// The form is revealed 800 ms after the logo fade starts; this Handler is created on
			// the main thread, so the Runnable runs there.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loginLayout.setVisibility(View.VISIBLE);
					loginLayout.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.alpha_relative));
				}
			}, 800);

			accountEditText = (EditText) findViewById(R.id.editText_account);
			passwordEditText = (EditText) findViewById(R.id.editText_password);
			boxSavePwd = (CheckBox) findViewById(R.id.box_saveName);

			// Tapping or focusing either field hides the logo image; the focus listener does so on
			// both gaining and losing focus.
			View.OnClickListener clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					logo.setVisibility(View.GONE);
				}
			};

			View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					logo.setVisibility(View.GONE);
				}
			};

			accountEditText.setOnClickListener(clickListener);
			passwordEditText.setOnClickListener(clickListener);
			accountEditText.setOnFocusChangeListener(focusChangeListener);
			passwordEditText.setOnFocusChangeListener(focusChangeListener);

			// Prefilled only when "isMemory" was stored true for the last saved account.
			if (savePwd == true) {
				accountEditText.setText(sp.getString("account", ""));
				passwordEditText.setText(sp.getString("password", ""));
				boxSavePwd.setChecked(true);
			}
		} else {

			startActivity(new Intent(getApplication(), WoMainActivity.class));
			finish();
		}

	}

	@Override
	protected void onResume() {
		// These statistics and push lifecycle calls are paired with the ones in onPause.
		super.onResume();
		// 百度统计
		StatService.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
		JPushInterface.onPause(this);
	}

	public void btn_loginok(View v) throws Exception {

		mAccount = accountEditText.getText().toString();
		mPassowrd = passwordEditText.getText().toString();
		validateURL = "http://"
				+ sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS)
				+ ":"
				+ sp_account.getString("IP_Port", UrlConfig.PORT)
				+ "/apis/index/login";
		// 进行判断账号密码情况
		if (!mAccount.equals("") && !mPassowrd.equals("")) {
			// Both fields must be non-empty. The account is saved in "userInfo" so the next launch
			// knows which per-account file to open, and that file records it too.
			editor_account.putString("account", mAccount).commit();
			sp = getSharedPreferences(
					mAccount,
					android.content.Context.MODE_PRIVATE);
			editor = sp.edit();
			editor.putString("account", mAccount).commit();

			// With the box checked, isMemory is set and the password stored; unchecked, only the
			// flag is set to false.
			if (this.boxSavePwd.isChecked()) {
				editor.putBoolean("isMemory", true);
				editor.putString("password", mPassowrd);
			} else {
				editor.putBoolean("isMemory", false);
			}
			editor.commit();
			// The network call runs off the UI thread; its result comes back through handler.
			processThread();

		} else {
			Toast.makeText(getApplicationContext(), "用户名及密码不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 用于配置服务器IP，显示对话框
	 *
	 * @param v
	 */
	public void modifyIP(View v) {

		// Dialog type 4 is the server-settings variant, which setDialog prefills with the saved IP
		// and port.
		setDialog("服务器设置", 4, "IP地址:", "端口号:", 1);

	}

	/**
	 * 该方法用于弹出设置信息对话框
	 *
	 * @param title
	 *            标题
	 * @param dialogType
	 *            作用类型
	 * @param row_1
	 *            第一行显示文本
	 * @param row_2
	 *            第二行显示文本
	 * @param textType
	 *            文本框类型
	 */
	public void setDialog(String title, int dialogType, String row_1,
			String row_2, int textType) {
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(title);
		builder.setDialogType(dialogType);
		builder.setRow_1(row_1);
		builder.setRow_2(row_2);
		// 服务器设置对话框：填入当前保存的IP和端口号
		if (dialogType == 4) {
			// Saved values take priority over the defaults parsed in onCreate.
			builder.setText1(sp_account
					.getString("IP_Address", IP_URL));
			builder.setText2(sp_account.getString("IP_Port", IP_PORT));
		}

		builder.setTextType(textType);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				text1 = builder.getText1();
				text2 = builder.getText2();
				// 进行数据的判空，存储 IP 和端口号信息
				if (!text1.equals("")) {
					editor_account.putString("IP_Address", text1);
					editor_account.putString("IP_Port", text2);

					editor_account.commit();
					Toast.makeText(getApplicationContext(), "保存成功",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} else {
					Toast.makeText(getApplicationContext(), "请输入信息",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	// 添加一个Handler以作信息处理之用
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			loginDialog.dismiss();

			if (loginState == true) {
				// Commits the session values that validateLocalLogin put into editor without
				// committing, then sets the "login" flag so later launches skip this screen.
				editor.commit();
				editor_account.putBoolean("login", true).commit();

				Toast.makeText(getApplicationContext(), "登陆成功",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(StartLoginActivity.this,
						WoMainActivity.class);
				startActivity(intent);
				StartLoginActivity.this.finish();
			} else {
				Toast.makeText(getApplicationContext(), "登陆失败",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	private void processThread() {

		loginDialog = new LoadingDialog(this, getString(R.string.login));
		// Touching outside does not close the dialog, so it stays until handler dismisses it.
		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.show();
		Log.i("tag", "processThread()-->" + Thread.currentThread().getName());

		new Thread() {
			@Override
			public void run() {
				Log.i("tag", "run()-->" + Thread.currentThread().getName());

				// The return value is not used; the outcome travels through loginState, and the
				// empty message is sent after validation whether it succeeded or not.
				validateLocalLogin(mAccount, mPassowrd, validateURL);
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	/**
	 * 
	 * @param userName
	 *            登录用户名
	 * @param password
	 *            登录密码
	 * @param validateURL
	 *            验证登录URL
	 * @return 返回本地验证是否登录成功
	 */
	private boolean validateLocalLogin(String userName, String password,
			String validateURL) {

		Log.i("lc_login_username", userName);
		Log.i("lc_login_ip", validateURL);

		// Reopens the per-account file with a fresh editor, which the handler later commits.
		sp = getSharedPreferences(
				mAccount, android.content.Context.MODE_PRIVATE);
		editor = sp.edit();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Username", userName);
		params.put("Pwd", password);

		try {
			// 发送POST请求
			String strResult = NetHelper.sendHttpClientPOSTRequest(validateURL,
					params, "UTF-8");
			// 得到json对象
			JSONObject jsonObject = new JSONObject(strResult);

			String res = jsonObject.getString("res");
			Log.e("lc", res);
			// "res" is compared as text, so only the exact string "true" counts as success.
			if (res.equals("true")) {
				String sessionId = jsonObject.getString("session_id");
				Log.i("lc", "session_id received");
				Log.i("lc", jsonObject.getString("user_role"));

				loginState = true;

				editor.putString("session_id", sessionId);
				editor.putString("user_head", jsonObject.getString("user_head"));
				editor.putString("user_id", jsonObject.getString("user_id"));
				// user_role arrives as a string and is parsed: "12" stores role 12 and activate
				// true, "10" stores activate false. A non-numeric role throws and lands in the
				// catch below.
				int role_num = Integer.parseInt(jsonObject
						.getString("user_role"));
				editor.putInt("role", role_num);
				
				//如果role_num>10，说明用户账号已经激活
				if (role_num > 10) {
					editor.putBoolean("activate", true);
				} else {
					editor.putBoolean("activate", false);
				}
			} else {
				loginState = false;
			}
		} catch (Exception e) {
			// Any failure in the request or the parsing is only printed and leaves loginState as
			// it currently is.
			e.printStackTrace();
		}
		return loginState;
	}

}
