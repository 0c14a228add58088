/*
 * Runs the account and settings tab: it builds a fixed list of setting rows from stored
 * preferences and routes each row tap to an activity, a shared CustomDialog form, or background
 * network work. Two preference files are used: "userInfo" holds the logged-in account, the login
 * flag and the server address, and a second file named after that account holds its password,
 * role, activation flag, session id and head image path. Background threads for password change,
 * activation and the update check write shared fields such as backInfo and updateInfo, then post a
 * Message whose arg1 is the item constant to the handler, which does the UI work. The avatar flow
 * runs camera or gallery, then crop, then save and upload, all through onActivityResult. The
 * update download and the new-version upload use HttpUtils callbacks that report progress in a
 * notification.
 */
package meltetia.wopic.tab4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.activity.StartLoginActivity;
import meltetia.wopic.activity.Tab1_BackupActivity;
import meltetia.wopic.adapter.Tab4_Adapter;
import meltetia.wopic.bean.Tab4_BaseItem;
import meltetia.wopic.bean.Tab4_ItemBean1;
import meltetia.wopic.bean.Tab4_ItemBean2;
import meltetia.wopic.bean.Tab4_ItemBean3;
import meltetia.wopic.bean.UpdateInfoBean;
import meltetia.wopic.config.UrlConfig;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.helper.NetHelperUpdateVersion;
import meltetia.wopic.tab1.Tab1_Controller;
import meltetia.wopic.util.UriToString;
import meltetia.wopic.view.CircleImgView;
import meltetia.wopic.view.CustomDialog;
import meltetia.wopic.view.UpdateDialog;

import org.json.JSONObject;

public class Tab4_Fragment extends Fragment {
	private ListView listView;
	private CircleImgView user_icon;
	private TextView userName;
	private Button quitLogin;
	
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private SharedPreferences sp_account;
	private SharedPreferences.Editor editor_account;
	
	private String version;
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult;
	 * NOTIFICATION_START is the notification id used for the download progress and the install
	 * prompt.
	 */
	public static final int REQUEST_CAMERA=100;
	public static final int IMAGE_CROP=101;
	public static final int IMAGE_PICK=102;
	public static final int FILE_SELECT_CODE = 103;
	public static final int NOTIFICATION_START = 104;
	public static final int NOTIFICATION_END = 105;
	public static final String APK_NAME = "WoPic";
	
	/**
	 * Row positions in the list built by init. onItemClick switches on the tapped position, so
	 * each constant must match the order in which rows are added to mData. The handler reuses the
	 * same values as message types in arg1.
	 */
	public static final int ITEM_CHANGE_INFO		= 0;
	public static final int ITEM_CHANGE_PWD			= 1;
	public static final int ITEM_CHANGE_WIFI			= 2;
	public static final int ITEM_CHANGE_BACKUP	= 3;
	public static final int ITEM_CHANGE_SERVER	= 4;
	public static final int ITEM_CHANGE_ACTIVE	= 5;
	public static final int ITEM_UPDATE_VERSION	= 6;
	public static final int ITEM_UPLOAD_VERSION	= 7;
	public static final int ITEM_LIVE_ADD			= 8;
	public static final int ITEM_RECORD_ADD		= 9;
	
	/**
	 * Local folder for the temporary camera shot and the saved head icon; the path is computed
	 * once, when the fragment object is constructed.
	 */
	private final String filePathDirectory = Environment.getExternalStorageDirectory().getPath()+"/WoPic/images/";
	
	/**
	 * Message text for the handler's toast, written by the worker thread before it posts its
	 * Message.
	 */
	String backInfo;
	private UpdateInfoBean updateInfo;
	NotificationManager notificatoinManager;
	NotificationCompat.Builder notifyBuilder;
	private UpdateDialog updateDialog;
	private CustomDialog.Builder builder;
	/**
	 * Dialog whose confirm button started the last password or activation request, kept so the
	 * handler can dismiss it only after the server reports success.
	 */
	DialogInterface myDialog;
	
	/**
	 * Field values read from the dialog on confirm. processThread's worker reads text1 and text2
	 * from these fields rather than from parameters.
	 */
	String text1;
	String text2;
	String text3;
	/**
	 * Path of the APK chosen in the file picker, set in onActivityResult and read when the upload
	 * dialog is confirmed.
	 */
	String filePath;
	
	String IP_URL;
	String IP_PORT;
	String validateURL;
	
	View view;
	/**
	 * True from the download's onStart until success, a failed signature check or a failure; while
	 * it is set, the update check only shows a toast.
	 */
	boolean isUpdating;
	
	//自定义Adapter
	private Tab4_Adapter mAdapter;
	//自定义listView的Item
	ArrayList<Tab4_BaseItem> mData;	
	
	//Handler
    private Handler handler = new Handler() {  
        // Created with no Looper argument, so it runs on the thread that constructed the fragment,
        // and background results reach the UI here. arg1 selects the item and obj carries the
        // Boolean result.
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            int type = msg.arg1;
            switch (type) {
            case ITEM_CHANGE_PWD:
				// On a successful password change the stored password is blanked and the list is
				// refreshed; the toast after the if shows backInfo for both outcomes.
				if((Boolean)msg.obj){
					editor.putString("password","").commit();
					mAdapter.notifyDataSetChanged();
					myDialog.dismiss();
        		}
        		Toast.makeText(getActivity(), backInfo, Toast.LENGTH_SHORT).show();
        		break;
        	case ITEM_CHANGE_ACTIVE:
        		// Success stores role 11, then clears mData before init builds a fresh list and
        		// adapter, so the activation row shows the new status.
        		if((Boolean)msg.obj){
        			editor.putInt("role", 11).commit();
        			myDialog.dismiss();
        			mData.clear();
        			init();
        		}
        		Toast.makeText(getActivity(), backInfo, Toast.LENGTH_SHORT).show();
        		break;
        	case ITEM_UPDATE_VERSION:
        		// The worker always posts false in obj for this case; the decision comes from
        		// updateInfo, which the worker filled in before posting.
        		if(isNeedUpdate() && !isUpdating){
    				showUpdateDialog();
    			}else{
    				if(isUpdating){
    					Toast.makeText(getActivity(), "\u6b63\u5728\u4e0b\u8f7d\u4e2d", Toast.LENGTH_SHORT).show();
    				}else{
    					Toast.makeText(getActivity(), "\u5f53\u524d\u7248\u672c\u4e3a\u6700\u65b0\u7248", Toast.LENGTH_SHORT).show();
    				}
    			}
        		break;
        	}
        }  
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_4, container, false);
		
		listView = (ListView)view.findViewById(R.id.listView1);
		user_icon = (CircleImgView)view.findViewById(R.id.image_user_icon);
		userName = (TextView)view.findViewById(R.id.text_username);
		quitLogin = (Button)view.findViewById(R.id.button_user_quit);
		
		// versionName feeds the version row; if the lookup fails, version stays null and the row
		// text becomes "V null".
		try {
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		sp_account = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor_account = sp_account.edit();
		// The per-account preference file is named after the account saved in userInfo, so each
		// account keeps its own settings.
		sp = getActivity().getSharedPreferences(sp_account.getString("account", ""), Context.MODE_PRIVATE);
		editor = sp.edit();
		
		// Server address and port fall back to the UrlConfig defaults until they are saved from
		// the server dialog.
		IP_URL = sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS);
		IP_PORT = sp_account.getString("IP_Port", UrlConfig.PORT);
			
		// Base for every request URL. The server dialog replaces it immediately, so later requests
		// use the new address without reopening the tab.
		validateURL = "http://"+IP_URL+":"+IP_PORT;
		
		init();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is the row index, which matches the ITEM_ constants because init adds
				// the rows in that order.
				switch (position) {
				case ITEM_CHANGE_INFO:
							Intent usrIntent = new Intent(getActivity(), Tab4_UserInfo.class);
			        		startActivity(usrIntent);
					break;
				case ITEM_CHANGE_PWD:
					// Dialog type 1: its fields are old password, new password and confirmation,
					// all entered as masked password text.
					setDialog("\u4fee\u6539\u5bc6\u7801", "\u65e7\u5bc6\u7801:", "\u65b0\u5bc6\u7801:", "\u786e\u8ba4\u5bc6\u7801:", 1, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					break;
				case ITEM_CHANGE_WIFI:
					break;
				case ITEM_CHANGE_BACKUP:
					Intent intent = new Intent(getActivity(), Tab1_BackupActivity.class);
            		startActivity(intent);
					break;
				case ITEM_CHANGE_SERVER:
					// Dialog type 4 is prefilled with the saved address and port and gets an empty
					// third label.
					setDialog("\u670d\u52a1\u5668\u8bbe\u7f6e", "IP\u5730\u5740:", "\u7aef\u53e3\u53f7:", "", 4, InputType.TYPE_CLASS_TEXT);
					break;
				case ITEM_CHANGE_ACTIVE:
					// Only a user not yet activated gets the activation-code dialog, type 5.
					if(!sp.getBoolean("activate", false)){
						setDialog("\u6743\u9650\u6fc0\u6d3b", "\u6fc0\u6d3b\u7801:", "", "",5, InputType.TYPE_CLASS_TEXT);
					}else{
						Toast.makeText(getActivity(), "\u5f53\u524d\u7528\u6237\u5df2\u7ecf\u6fc0\u6d3b", Toast.LENGTH_SHORT).show();
					}
					break;
				case ITEM_UPDATE_VERSION:
					// Wi-Fi or mobile data must be connected or connecting before the check; the
					// mobile network info is null-checked because getNetworkInfo returns null for
					// a network type the device lacks.
					ConnectivityManager con = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);  
			        boolean wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
					boolean internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
					
					if(!wifi && !internet){
						Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_SHORT).show();
					}else{
						// The update query runs off the main thread, and its result reaches the UI
						// through the handler with arg1 set to ITEM_UPDATE_VERSION.
						new Thread(){
							@Override
							public void run() {
								NetHelperUpdateVersion updateService = new NetHelperUpdateVersion();
								updateInfo = updateService.getUpdateInfo(getActivity());
								backInfo = updateInfo.getInfo();
								
								Message message = new Message();
								message.arg1=ITEM_UPDATE_VERSION;
								message.obj = false;
								handler.sendMessage(message);
							}
						}.start();
					}
					break;
				case ITEM_UPLOAD_VERSION:
					try {
						// Dialog type 7 is the upload form: a file button plus version number and
						// description fields, with the installed version in the title.
						String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
						setDialog("\u5f53\u524d\u7248\u672c:"+versionName, "\u7248\u672c\u6587\u4ef6:", "\u7248\u672c\u53f7\uff1a", "\u7248\u672c\u63cf\u8ff0:", 7, InputType.TYPE_CLASS_TEXT);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case ITEM_LIVE_ADD:
					
					break;
				case ITEM_RECORD_ADD:
					
					break;
				default:
					break;
			}
			}
			
		});
		
		// Picker item 0 opens the camera and item 1 the gallery; both continue in
		// onActivityResult, which hands the image to cropPic.
		user_icon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				String[] items = {"\u62cd\u7167","\u4ece\u76f8\u518c\u9009\u53d6"};
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch(which){
						case 0:
							openCamera();
							break;
						case 1:
							openGallery();
							break;
						}
					}
					
				});
				
				builder.show();
			}
			
		});
		
		// The login flag is committed synchronously before the process is killed. killProcess ends
		// the process, so nothing placed after it would run.
		quitLogin.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//退出登录
				editor_account.putBoolean("login", false).commit();
				//跳转至登录界面
				startActivity(new Intent(getActivity(), StartLoginActivity.class));
				//清空数据
				Tab1_Controller.clearInstance();
				getActivity().finish();
				//退出进程
				Toast.makeText(getActivity(), "\u5df2\u9000\u51fa\u767b\u5f55", Toast.LENGTH_SHORT).show();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			
		});
		
		return view;
	}
	
    @Override
    public void onResume() {
       // Paired with onPause to report page-level usage statistics for this fragment.
       super.onResume();
       //统计分析
       StatService.onResume(this);
    }
    
    @Override
    public void onPause() {
       super.onPause();
       //统计分析
       StatService.onPause(this);
    }
	
	//初始化函数
	private void init(){
		// Builds the header and the settings list from the account's preferences. It runs on
		// creation and again after activation, each time creating a new list and adapter.
		File fileForImage = new File(filePathDirectory);
		if(!fileForImage.exists()){
			  fileForImage.mkdirs();
		}
		
		userName.setText(sp.getString("account", ""));
		
		BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
		File userHeadFile = new File(filePathDirectory, "headicon_"+sp.getString("account", "")+".jpg");
		
		// Head icon order: a locally saved crop wins; otherwise the built-in icon is used when no
		// server path is stored; otherwise the stored path is appended to validateURL and loaded
		// by BitmapUtils.
		if(userHeadFile.exists()){
			bitmapUtils.display(user_icon, userHeadFile.toString());
		}else if(sp.getString("user_head", "").equals("")){
			user_icon.setImageResource(R.drawable.user_icon);
		}else{
			bitmapUtils.display(user_icon, validateURL+sp.getString("user_head", ""));
		}
		
		String role_contentString = "";
		//用户角色名称
		switch(sp.getInt("role", 0)){
		case 11:
			role_contentString = "\u666e\u901a\u7528\u6237";
			break;
		case 12:
			role_contentString ="\u9ad8\u7ea7\u7528\u6237";
			break;
		case 13:
			role_contentString ="\u8c03\u5ea6\u7ba1\u7406\u5458";
			break;
		case 20:
			role_contentString ="\u7ba1\u7406\u5458";
			break;
		}
		
		// Each bean gets its ITEM_ constant as its id. The activation row shows the role label
		// only when activate is true; otherwise it shows the not-activated text.
		mData = new ArrayList<Tab4_BaseItem>();
		mData.add(new Tab4_ItemBean1(0, ITEM_CHANGE_INFO, "\u4e2a\u4eba\u4fe1\u606f", 0));
		mData.add(new Tab4_ItemBean1(0, ITEM_CHANGE_PWD, "\u5bc6\u7801\u4fee\u6539", 0));
		mData.add(new Tab4_ItemBean2(1, ITEM_CHANGE_WIFI, "\u4ec5WiFi\u4e0b\u4e0a\u4f20"));
		mData.add(new Tab4_ItemBean1(0, ITEM_CHANGE_BACKUP, "\u5907\u4efd\u6587\u4ef6\u5939", 0));
		mData.add(new Tab4_ItemBean1(0, ITEM_CHANGE_SERVER, "\u670d\u52a1\u5668\u8bbe\u7f6e", 0));
		mData.add(new Tab4_ItemBean3(2, ITEM_CHANGE_ACTIVE, "\u6fc0\u6d3b\u6743\u9650", sp.getBoolean("activate", false)?"\u5df2\u6fc0\u6d3b:"+role_contentString:"\u672a\u6fc0\u6d3b", 0));
		mData.add(new Tab4_ItemBean3(2, ITEM_UPDATE_VERSION, "\u68c0\u67e5\u65b0\u7248\u672c", "V "+version, 0));
		// Only role 20 gets the upload row, which then sits at position 7, matching
		// ITEM_UPLOAD_VERSION.
		if(sp.getInt("role", 0)==20){
			mData.add(new Tab4_ItemBean1(0, ITEM_UPLOAD_VERSION, "\u4e0a\u4f20\u65b0\u7248\u672c", 0));
		}
		
		
		mAdapter = new Tab4_Adapter(getActivity(), mData);
		listView.setAdapter(mAdapter);
	}
	
	
	//自定义Dialog
	public void setDialog(String title,String row_1,String row_2,String row_3,final int dialogType,int textType){
		// The builder is stored in a field so the confirm button and onActivityResult, which fills
		// in the picked file path, can reach the open dialog. dialogType decides the prefilled
		// values, the extra file button and what confirm does.
		builder = new CustomDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setDialogType(dialogType);
		builder.setRow_1(row_1);
		builder.setRow_2(row_2);
		builder.setRow_3(row_3);
		
		builder.setTextType(textType);
		
		if(dialogType==4){
			builder.setText1(sp_account.getString("IP_Address", IP_URL));
			builder.setText2(sp_account.getString("IP_Port", IP_PORT));
		}
		
		if(dialogType==7){
			builder.setUploadFileButton("\u4e0a\u4f20\u6587\u4ef6", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					operFilePicker();
				}
				
			});
		}
		
		// Confirm validates by type. Every type needs text1. Type 1 needs equal, non-empty new
		// passwords before processThread(1). Type 4 saves address and port to userInfo and updates
		// validateURL. Type 7 needs both version fields and uploads the picked file. Any other
		// type, in practice 5, goes to processThread(5). Validation errors do not dismiss the
		// dialog here; for types 1 and 5 the handler dismisses it through myDialog on success.
		builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				myDialog = dialog;
				text1 = builder.getText1();
				text2 = builder.getText2();
				text3 = builder.getText3();
				
				if(text1.length()==0){
					Toast.makeText(getActivity(), "\u8f93\u5165\u6846\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
				}else{
					if(builder.getDialogType()==1){
						// Example: new "abc" with confirm "abd" fails the equality test. Two empty
						// entries pass equality and are caught by the second test instead.
						if(!text2.equals(text3)){
							Toast.makeText(getActivity(), "\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
						}else if(text2.equals("")||text3.equals("")){
							Toast.makeText(getActivity(), "\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
						}else{
							processThread(1);
						}
					}else if(builder.getDialogType()==4){
						if(text2.length()==0){
							Toast.makeText(getActivity(), "\u8f93\u5165\u6846\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
						}else{
							editor_account.putString("IP_Address", text1);
							editor_account.putString("IP_Port", text2);
							editor_account.commit();
							
							validateURL = "http://"+text1+":"+text2;
							
							Toast.makeText(getActivity(), "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					}else if(builder.getDialogType()==7){
						if(text2.length()==0 || text3.length()==0){
							Toast.makeText(getActivity(), "\u8f93\u5165\u6846\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
						}else{
							// The file comes from filePath, which onActivityResult sets after the
							// file picker returns.
							upLoadNewVersion(new File(filePath), text2, text3);
							dialog.dismiss();
							Toast.makeText(getActivity(), "\u5f00\u59cb\u4e0a\u4f20", Toast.LENGTH_SHORT).show();
						}
					}else{
						processThread(5);
					}
				}
			}
			
		});
		
		builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		});
		
		builder.create().show();
	}
	
	//线程处理
	private void processThread(final int dialogType){
		// Both supported types post to the same endpoint, and validateConn tells them apart by the
		// parameters it sends. Any other type returns without posting a message.
		new Thread(){
			@Override
			public void run() {
				String processURL = "";
				boolean result;
					switch(dialogType){
					case 1:
						processURL = validateURL+"/apis/index";
						break;
					case 5:
						processURL = validateURL+"/apis/index";
						break;
					default:
						return;
					}
				// text1 and text2 are read from the fields on the worker thread; the confirm click
				// sets them before this thread is started.
				result = validateConn(text1,text2,processURL,dialogType);
				
				// arg1 carries the type, so the handler reaches ITEM_CHANGE_PWD (1) or
				// ITEM_CHANGE_ACTIVE (5).
				Message message = new Message();
				message.arg1 = dialogType;
				message.obj = result;
				handler.sendMessage(message);
			}
		}.start();
	}
	
	//密码修改及权限激活的参数验证
	private boolean validateConn(String s1,String s2,String url,int dialogType){
		// Sends userID plus oldPWD and newPWD for type 1, or activeID for other types, as a UTF-8
		// POST. It expects JSON with a boolean "res" and a string "info".
		boolean resultBoolean = false;
		String resultString = "";
		Map<String,String> params = null;
		
		params = new HashMap<String, String>();
		params.put("userID", sp.getString("account", ""));
		backInfo = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5"; // shown unless the server answers
		if(dialogType == 1){
			params.put("oldPWD", s1);
			params.put("newPWD", s2);
		}else{
			params.put("activeID", s1);
		}
		try{
			// A null response or any exception leaves false and the default message. If "res"
			// parses but "info" is missing, the exception is caught after resultBoolean was set,
			// so the method returns res while backInfo keeps the default text.
			resultString = NetHelper.sendHttpClientPOSTRequest(url, params, "UTF-8");
			if(resultString!=null){
				JSONObject jsonObject = new JSONObject(resultString);
				resultBoolean = jsonObject.getBoolean("res");
				backInfo = jsonObject.getString("info");
				// Activation success is stored here on the worker thread, before the handler calls
				// init, so the rebuilt list already sees activate as true.
				if(resultBoolean&&dialogType==5){
					editor.putBoolean("activate", true).commit();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return resultBoolean;
	}
	
	//显示更新提示的dialog
	private void showUpdateDialog(){
		// Dialog type 6 shows the new version and its description from updateInfo. Confirm starts
		// the download only when external storage is mounted.
		CustomDialog.Builder updateDialog = new CustomDialog.Builder(getActivity());
		updateDialog.setDialogType(6);
		updateDialog.setTitle("\u8bf7\u5347\u81f3\u65b0\u7248\u672c"+updateInfo.getVersion());
		updateDialog.setMessage(updateInfo.getDescription());
		updateDialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
					// The APK is fetched from the version folder under validateURL, using the file
					// name built in downFile.
					downFile(validateURL+"/version/", updateInfo.getVersion());
					dialog.dismiss();
				}else{
					Toast.makeText(getActivity(), "SD\u5361\u4e0d\u5b58\u5728\uff0c\u8bf7\u63d2\u5165SD\u5361", Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		
		updateDialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		});
		
		updateDialog.create().show();
	}
	
	//判断是否需要更新
	private boolean isNeedUpdate(){
		// Missing update info counts as no update needed.
		return updateInfo==null?false:updateInfo.isUpdate();
	}
	
	//下载客户端并安装
	private void downFile(String download_url, final String version) {
		// Creates the WoPic folder if it is absent, then downloads WoPic<version>.apk into it. For
		// example, version 1.2 is fetched from validateURL/version/WoPic1.2.apk and saved as
		// WoPic/WoPic1.2.apk.
		File file = new File(Environment.getExternalStorageDirectory().getPath()+"/WoPic");
		if (!wopicDirExists()) {file.mkdir();}
		
		HttpUtils http = new HttpUtils();
		String apkname = APK_NAME+version+".apk";
		http.download(download_url + apkname, file.getPath() + "/" + apkname, true, true, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				// Setting the flag at start means a second tap on the version row only shows the
				// in-progress toast.
				isUpdating = true;
					notificatoinManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
					notifyBuilder = new NotificationCompat.Builder(getActivity())
					.setTicker("\u5f00\u59cb\u4e0b\u8f7d").setOngoing(true).setSmallIcon(R.drawable.ic_launcher).setContentTitle("\u6b63\u5728\u4e0b\u8f7d");
					Toast.makeText(getActivity(), "\u5f00\u59cb\u4e0b\u8f7d\uff0c\u901a\u77e5\u680f\u67e5\u770b\u8fdb\u5ea6", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Example: 3 MB of 12 MB gives 25.0, shown as "3.00 M/12.00 M" with the bar at 25
				// of 100.
				double cachepercent = current*100.0/total;
				float currentSize = current/1024f/1024f;
				float totalSize = total/1024f/1024f;
				
				notifyBuilder.setContentText(String.format("%.2f M", currentSize)+"/"+String.format("%.2f M", totalSize)).setProgress(100, (int)cachepercent, false);
				notificatoinManager.notify(NOTIFICATION_START, notifyBuilder.build());
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The archive must match the installed app's package name and signatures before
				// the install prompt is offered; on a mismatch the file is deleted, the progress
				// notification is removed and the flag is cleared.
				File apkFile = new File(Environment.getExternalStorageDirectory().getPath()+"/WoPic",APK_NAME+version+".apk");
				if(!isSignedLikeThisApp(apkFile)){
					apkFile.delete();
					notificatoinManager.cancel(NOTIFICATION_START);
					isUpdating = false;
					Toast.makeText(getActivity(), "\u5b89\u88c5\u5305\u6821\u9a8c\u5931\u8d25", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent setUpIntent = new Intent(Intent.ACTION_VIEW);
				setUpIntent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
				PendingIntent setUpPendingIntent = PendingIntent.getActivity(getActivity(), 0, setUpIntent, 0);
				
				notifyBuilder.setTicker("\u4e0b\u8f7d\u5b8c\u6210").setContentTitle("\u4e0b\u8f7d\u5b8c\u6210").setContentText("\u70b9\u51fb\u8fdb\u884c\u5b89\u88c5")
						.setOngoing(false).setContentIntent(setUpPendingIntent).setAutoCancel(true).setProgress(0, 0, false);
				// The ongoing progress notification is cancelled and reposted under the same id as
				// a tappable, auto-cancelling install prompt.
				notificatoinManager.cancel(NOTIFICATION_START);
				notificatoinManager.notify(NOTIFICATION_START, notifyBuilder.build());
				isUpdating = false;
				// openApk checks the signature again and also launches the installer directly.
				openApk(updateInfo.getVersion());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Clearing the flag lets the user start the download again from the version row.
				isUpdating = false;
				notificatoinManager.cancel(NOTIFICATION_START);
				Toast.makeText(getActivity(), "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//启动下载的应用
	private void openApk(String version) {
		// Launches the package installer through ACTION_VIEW with a file Uri, but only when the
		// archive passes isSignedLikeThisApp.
		File apkFile = new File(Environment.getExternalStorageDirectory().getPath()+"/WoPic",APK_NAME+version+".apk");
		if(!isSignedLikeThisApp(apkFile)){
			Toast.makeText(getActivity(), "\u5b89\u88c5\u5305\u6821\u9a8c\u5931\u8d25", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	//安装包须与当前应用的包名和签名一致
	private boolean isSignedLikeThisApp(File apkFile){
		// Reads the archive's package info with signatures and compares it with the installed
		// package. The package names must be equal, and the signature arrays must hold equal
		// signatures in the same order. An unparsable file returns null info, and an archive
		// without signatures also fails the check.
		try {
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
			if(archive == null || archive.signatures == null || archive.signatures.length == 0 || installed.signatures == null){
				return false;
			}
			return installed.packageName.equals(archive.packageName) && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean wopicDirExists(){
		// The same WoPic folder that downFile creates and writes the APK into.
		File file = new File(Environment.getExternalStorageDirectory(), "WoPic");
		if (file.exists()){
			return true;
		} else{
			return false;
		}

	}
	
	private boolean apkExists(String version){
		// Reports whether the APK for the given version is already present in the WoPic folder.
		File apkFile = new File(Environment.getExternalStorageDirectory().getPath()+"/WoPic", APK_NAME+version+".apk");
		if(apkFile.exists()){
			return true;
		}else{
			return false;
		}
	}
	
	//选择版本文件（APK）
	public void operFilePicker(){
        // Any MIME type can be chosen. The result returns to onActivityResult with
        // FILE_SELECT_CODE, where it becomes a path for the upload dialog.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
 
        startActivityForResult(Intent.createChooser(intent, "\u8bf7\u9009\u62e9\u7248\u672c\u6587\u4ef6"), FILE_SELECT_CODE);
    }
	
	//开启相机拍摄
	private void openCamera(){
		// The camera writes its full image to tempImg.jpg, and the folder is created first if
		// missing. onActivityResult rebuilds the same Uri instead of reading the result intent.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File fileForImage = new File(filePathDirectory);
		
		if(!fileForImage.exists()){
			  fileForImage.mkdirs();
		}
        Uri imageUri = Uri.fromFile(new File(filePathDirectory, "tempImg.jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent,REQUEST_CAMERA);
	}
	
	//从相册中获取
	private void openGallery(){
		Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
		// The chosen image's Uri comes back in the result's data and goes straight to cropPic.
		pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(pickIntent, IMAGE_PICK);
	}
	
	//裁剪图片
	private void cropPic(Uri imageUri){
		// Asks a crop activity for a square 1:1 crop scaled to 150 by 150 pixels. With return-data
		// set, the Bitmap comes back in the result's "data" extra, which onActivityResult reads
		// for IMAGE_CROP.
		Intent cropIntent = new Intent();
        cropIntent.setAction("com.android.camera.action.CROP");
        cropIntent.setDataAndType(imageUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 150);
        cropIntent.putExtra("outputY", 150);
        cropIntent.putExtra("return-data", true);
        startActivityForResult(cropIntent, IMAGE_CROP);
	}
	
	//上传新版本
	private void upLoadNewVersion(File versionFile, String versionName, String versionContent){
		// Posts the APK as a multipart file with the version name and description. Progress uses
		// notification id 0; on success id 0 is cancelled and the finished notice is posted under
		// id 123.
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("uploadFile", versionFile);
		params.addBodyParameter("version_name", versionName);
		params.addBodyParameter("version_content", versionContent);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, validateURL+"/apis/index/uploadNewVersion", params, new RequestCallBack<String>(){
			@Override
			public void onStart() {
				Log.i("lc",validateURL);
				notificatoinManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				notifyBuilder = new NotificationCompat.Builder(getActivity())
				.setTicker("\u5f00\u59cb\u4e0a\u4f20\u65b0\u7248\u672c").setOngoing(true).setSmallIcon(R.drawable.ic_launcher).setContentTitle("\u6b63\u5728\u4e0a\u4f20");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				double cachepercent = current*100.0/total;
				float currentSize = current/1024f/1024f;
				float totalSize = total/1024f/1024f;
				
				notifyBuilder.setContentText(String.format("%.2f M", currentSize)+"/"+String.format("%.2f M", totalSize)).setProgress(100, (int)cachepercent, false);
				notificatoinManager.notify(0, notifyBuilder.build());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				notifyBuilder.setTicker("\u65b0\u7248\u672c\u4e0a\u4f20\u5b8c\u6210").setContentTitle("\u4e0a\u4f20\u5b8c\u6210").setContentText("").setOngoing(false).setAutoCancel(true).setProgress(0, 0, false);
				notificatoinManager.cancel(0);
				notificatoinManager.notify(123, notifyBuilder.build());
				
				Toast.makeText(getActivity(), "\u4e0a\u4f20\u5b8c\u6210", Toast.LENGTH_SHORT).show();
				Log.i("lc", responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				notificatoinManager.cancel(0);
				Toast.makeText(getActivity(), "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//上传头像
	private void uploadHeadIcon(File img, final Bitmap bmap) {
		// Sends the session id with the saved JPEG. The header icon only switches to the new
		// Bitmap after the upload succeeds.
		RequestParams params = new RequestParams();
		params.addBodyParameter("session_id",sp.getString("session_id", ""));
		params.addBodyParameter("uploadFile", img);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, validateURL+"/apis/index/uploadUserHead", params, new RequestCallBack<String>(){

			@Override
			public void onStart() {}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {}

			@Override
			public void onSuccess(
					ResponseInfo<String> responseInfo) {
				user_icon.setImageBitmap(bmap);
				
				Toast.makeText(getActivity(), "\u5934\u50cf\u4e0a\u4f20\u6210\u529f", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), "\u5934\u50cf\u4e0a\u4f20\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
			
		});
	} 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, so a cancelled camera, pick, crop or file picker
		// does nothing. Camera and gallery results both lead to cropPic, and the crop result is
		// what gets saved and uploaded.
		if (resultCode == Activity.RESULT_OK) {
		    if (requestCode == REQUEST_CAMERA) {
		    	Uri imageUri = Uri.fromFile(new File(filePathDirectory, "tempImg.jpg"));
		        cropPic(imageUri);
		    }
		    if (requestCode == IMAGE_PICK) {
		        Uri imageUri = data.getData();
		        cropPic(imageUri);
		    }
		    if (requestCode == IMAGE_CROP) {
		        // Compresses the cropped Bitmap to JPEG at quality 90 and writes it as
		        // headicon_<account>.jpg, the same file init prefers over the server image.
		        Bitmap bmap = (Bitmap) data.getParcelableExtra("data");
		        
		        ByteArrayOutputStream bytes;
		        try {
		            bytes = new ByteArrayOutputStream();
		            bmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		            
		            File iconImg = new File(filePathDirectory, "headicon_"+sp.getString("account", "")+".jpg");
		            FileOutputStream fo = new FileOutputStream(iconImg);
		            try {
		            	fo.write(bytes.toByteArray());
		            } finally {
		            	// Closing in finally releases the file even when the write fails; that
		            	// exception still reaches the outer catch and skips the upload.
		            	fo.close();
		            }
		            
		            if(iconImg!=null){
		            	Log.i("lc", iconImg.getPath());
		            	uploadHeadIcon(iconImg,bmap);
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		    if (requestCode == FILE_SELECT_CODE) {
		        // UriToString turns the picked Uri into a file path, which is kept for the confirm
		        // button and shown in the open type 7 dialog through the builder field.
		        Uri uri = data.getData();
		        filePath = UriToString.getPath(getActivity(), uri);
		        builder.setFileText(filePath, 7);
		    }
		}
	}
}
