/*
 * Shows a swipeable gallery of the image URLs passed in the launching Intent, opening on the
 * tapped image, with a back button, a save button and a popup menu whose one entry shares the
 * current image. Save and share each run their network call on a new thread and hand the result to
 * mHandler, which shows a toast or the share dialog on the main thread. The pager position is the
 * common index into picUrls and picIDs, so both lists must line up. StatService resume and pause
 * calls bracket the time the screen is visible.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.adapter.Tab1_ViewPagerAdapter;
import meltetia.wopic.config.UrlConfig;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.util.UriShare;
import meltetia.wopic.view.HackyViewPager;

import org.json.JSONObject;

public class Tab1_DisplayImgActivity extends Activity {

	private ViewPager viewPager;
	private Button backImb;
	private Button moreButton, saveButton;
	private RelativeLayout topLayout;
	
	private ListView moreListView;
	private TextView moreMenuTextView;
	private View layoutMenuView;
	private PopupWindow morePopupWindow;
	
	private String displayUrl;
	/**
	 * Pager item list: position i shows picUrls.get(i), and the same position selects the ID in
	 * picIDs.
	 */
	private ArrayList<String> picUrls;
	
	private Tab1_ViewPagerAdapter tab1_ViewPagerAdapter;
	private ArrayList<HashMap<String,String>> moreMenuContentList;
	private HashMap<String,String> mapTemp;
	
	private SharedPreferences sp_account;
	/**
	 * Per-account preferences, opened in onCreate from the account name stored in userInfo; the
	 * share request reads session_id from here.
	 */
	private SharedPreferences sp;
	
	/**
	 * Endpoint the share request is POSTed to, taken from the Intent.
	 */
	private String mShareUrl;
	/**
	 * Written by the share thread before it sends message 0, then read by mHandler to build the
	 * dialog.
	 */
	private String shareLink;
	private String sharePwd;
	private ArrayList<String> picIDs;
	/**
	 * Rebuilt on each share tap and holds only the ID of the image showing at that moment.
	 */
	private StringBuffer shareImgIDBuffer;
	
	/**
	 * Runs on the main thread, so the share dialog and the save toasts can be built from the worker
	 * threads' results. Message 0 is sent only after shareLink and sharePwd are set.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 0:
				// Host and port are read from userInfo, where the server setting stores them,
				// falling back to the UrlConfig defaults; shareLink is appended as returned by the server.
				UriShare uriShare = new UriShare(Tab1_DisplayImgActivity.this, "http://" + sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS) + ":" + sp_account.getString("IP_Port", UrlConfig.PORT) + shareLink, sharePwd);
				uriShare.show();
				break;
			case 1:
				Toast.makeText(Tab1_DisplayImgActivity.this, "保存成功，存储路径：WoPic->images", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(Tab1_DisplayImgActivity.this, "保存失败，请检查SD卡及网络连接", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_1_displayimg);
		
		sp_account = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sp = getSharedPreferences(sp_account.getString("account", ""), Context.MODE_PRIVATE);
		
		viewPager = (HackyViewPager)findViewById(R.id.tab1_viewpager);
		backImb = (Button)findViewById(R.id.imb_tab1_viewpager_back);
		moreButton = (Button)findViewById(R.id.tab1_viewpager_more);
		saveButton = (Button)findViewById(R.id.tab1_viewpager_save);
		topLayout = (RelativeLayout)findViewById(R.id.tab1_viewpager_top);
		
		Intent intent = getIntent();
		intent.getBooleanExtra("dispalyStatus", false);
		displayUrl = intent.getStringExtra("displayUrl");
		picUrls = intent.getStringArrayListExtra("imgUrls");
		picIDs = intent.getStringArrayListExtra("displayIDs");
		mShareUrl = intent.getStringExtra("shareUrl");
		
		initMoreList();
		tab1_ViewPagerAdapter = new Tab1_ViewPagerAdapter(getApplicationContext(), Tab1_DisplayImgActivity.this, displayUrl, picUrls);
		viewPager.setAdapter(tab1_ViewPagerAdapter);
		// Opens on the tapped image: with picUrls [a, b, c] and displayUrl b, indexOf gives 1.
		viewPager.setCurrentItem(picUrls.indexOf(displayUrl));
		
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is captured on the main thread at tap time, so swiping during the
				// download does not change which image is saved.
				final String imageUrl = picUrls.get(viewPager.getCurrentItem());
				
				// The download runs off the main thread; its boolean result reaches the toast
				// through mHandler (1 saved, 2 failed).
				new Thread() {
					public void run() {
						mHandler.sendEmptyMessage(NetHelper.downLoadImg(Tab1_DisplayImgActivity.this, imageUrl) ? 1 : 2);
					};
				}.start();
			}
		});
		
		backImb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the activity returns to whichever screen launched it.
				Tab1_DisplayImgActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// StatService.onResume and onPause must be called in pairs to time the page.
		StatService.onResume(this);
	}
	
	//page end
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * 初始化弹出列表内容
	 */
	private void initMoreList() {
		// Each map's "item" value is bound by SimpleAdapter to the row text view; adding a map
		// adds a row, whose position also needs a case in the item click switch.
		moreMenuContentList = new ArrayList<HashMap<String,String>>();
		
		mapTemp = new HashMap<String,String>();
		mapTemp.put("item", "分享");
		moreMenuContentList.add(mapTemp);
		
		/**
		 * 弹出窗口
		 */
		moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button toggles the menu: a tap while it shows closes it, otherwise a new
				// view, adapter and window are built on every opening.
				if(morePopupWindow != null && morePopupWindow.isShowing()){
					morePopupWindow.dismiss();
				}else{
					layoutMenuView = getLayoutInflater().inflate(R.layout.tab_1_morelistview, null);
					moreListView = (ListView)layoutMenuView.findViewById(R.id.tab1_more_menulist);
					moreMenuTextView = (TextView)layoutMenuView.findViewById(R.id.tab1_more_menulist_item);
					
					SimpleAdapter listAdapter = new SimpleAdapter(Tab1_DisplayImgActivity.this,
							   moreMenuContentList, R.layout.tab_1_morelistview_item,
							 new String[] { "item" },
							 new int[] { R.id.tab1_more_menulist_item });

					moreListView.setAdapter(listAdapter);
					morePopupWindow = new PopupWindow(layoutMenuView,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					
					// The alpha byte of 0x000000 is zero, so this background is fully transparent.
					ColorDrawable cd = new ColorDrawable(0x000000);
					morePopupWindow.setBackgroundDrawable(cd);
					morePopupWindow.setAnimationStyle(R.style.tab1_popwindow_style);
					
					morePopupWindow.update();
					morePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					morePopupWindow.setTouchable(true);
					morePopupWindow.setOutsideTouchable(true);
					morePopupWindow.setFocusable(true);
					
					//showAsDropDown自适应高度
					int topBarHeight = topLayout.getBottom();
					
					// Drops below moreButton, 220 px to its left; with topLayout's bottom at 120
					// and a button 80 high, the y offset is (120 - 80) / 2 = 20 px.
					morePopupWindow.showAsDropDown(moreButton, -220, (topBarHeight - moreButton.getHeight()) / 2);
					morePopupWindow.setTouchInterceptor(new OnTouchListener() {		
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// A touch outside the popup closes it, and returning true consumes
							// that touch.
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								morePopupWindow.dismiss();
								return true;		
							}
							return false;	
						}
					});

					/**
					 * 监听popupWindow列表项
					 */
					moreListView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							switch (position) {
							case 0:
								// Only position 0 (share) has a case; the ID is read at the
								// current pager position before the thread starts.
								shareImgIDBuffer = new StringBuffer();
								shareImgIDBuffer.append(picIDs.get(viewPager.getCurrentItem()).toString());
								Log.i("lc", " +++" + shareImgIDBuffer);
						    	new Thread() {
									public void run() {
								    	Map<String, String> shareImgInfo = new HashMap<String, String>();
								    	shareImgInfo.put("session_id", sp.getString("session_id", ""));
								    	shareImgInfo.put("file_id", shareImgIDBuffer.toString());
								    	
								    	try {
									    	// Posts session_id and file_id; the reply must be JSON
									    	// with a boolean res and, when true, share_link and
									    	// share_pwd. A false res or any exception (network,
									    	// parse, missing key) only prints a trace and shows no
									    	// dialog.
									    	String resString = NetHelper.sendHttpClientPOSTRequest(mShareUrl, shareImgInfo, "UTF-8");
									    	JSONObject jsonObject = new JSONObject(resString);
									    	boolean res = jsonObject.getBoolean("res");
									    	
								    		if (res) {
								    			shareLink = jsonObject.getString("share_link");
								    			sharePwd = jsonObject.getString("share_pwd");
								    			// Both fields are set before the message is sent, so
								    			// the handler never reads them half-filled for this
								    			// request.
								    			mHandler.sendEmptyMessage(0);
								    		}
								    	} catch (Exception e) {
								    		e.printStackTrace();
								    	}
									};
						    	}.start();
								break;
							}
							
							// The popup closes after any item click, whether or not the switch
							// handled that position.
							if(morePopupWindow != null && morePopupWindow.isShowing()){
								morePopupWindow.dismiss();
							}
						}
					});
				}
			}
		});
	}
}
