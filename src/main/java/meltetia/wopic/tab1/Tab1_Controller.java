/*
 * Builds and holds the data behind the first tab's timeline list. It parses a JSON list of
 * uploaded files into groups keyed by upload date plus uploader. It hands three parallel lists to
 * the fragment's static adapter and reports paging results through OnCheckLoginListener.
 * Construction checks the network and starts an asynchronous user request that fills userHashMap
 * with id-to-name pairs used in group labels. One instance is shared through getInstance until
 * clearInstance drops it, and role checks compare the role code stored in SharedPreferencesHelper.
 */
package meltetia.wopic.tab1;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.adapter.Tab1_Adapter;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.helper.SharedPreferencesHelper;
import meltetia.wopic.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab1_Controller{

	/**
	 * Parallel lists: entry n of mListViewData (image URLs), picIdList (file ids) and
	 * picTimeArrayList (group label) describe the same group, so they must always grow together.
	 */
	ArrayList<ArrayList<String>> mListViewData;
	ArrayList<ArrayList<String>> picIdList;
	ArrayList<String> picTimeArrayList;
	/**
	 * Maps user_id to user_name; it is filled asynchronously by getAllUser, so records parsed
	 * before that response arrives keep the raw id in their label.
	 */
	HashMap<String, String> userHashMap;
	// 检查网络
	NetHelper mNetHelper;
	// 权限校验
	OnCheckLoginListener mCheckLoginListener;
	// 控制单例对象
	private static Tab1_Controller sInstance = null;
	// 保存用户、服务器信息
	SharedPreferencesHelper mPreferencesHelper;
	// 进度条框
	LoadingDialog loadingDialog;
	// 上下文
	private Context mContext;
	Map<String, String> session_info;
	String imgInfo = null;

	// 构造并初始化
	public Tab1_Controller(Context context) {
		mListViewData = new ArrayList<ArrayList<String>>();
		picIdList = new ArrayList<ArrayList<String>>();
		picTimeArrayList = new ArrayList<String>();
		userHashMap = new HashMap<String, String>();
		mContext = context;
		init();
	}

	public void setOnCheckLoginListener(OnCheckLoginListener listener) {
		mCheckLoginListener = listener;
	}

	// 获取单例
	public static Tab1_Controller getInstance(Context c) {
		// The first caller's context is kept; contexts passed later are ignored until
		// clearInstance runs.
		if (sInstance == null) {
			sInstance = new Tab1_Controller(c);
		}
		return sInstance;
	}

	public static void clearInstance() {
		sInstance = null;
	}

	// 初始化 检查网络、获取所有用户
	private void init() {
		// 检查网络是否可用
		mNetHelper = new NetHelper(this.mContext);
		mNetHelper.checkNetwork();
		// 保存用户、服务器信息
		mPreferencesHelper = new SharedPreferencesHelper(this.mContext);
		// Must come after mNetHelper is created, because that helper performs the request.
		getAllUser();
	}

	// 验证用户是否是普通用户
	public boolean isCommonUser() {
		return (mPreferencesHelper.getRole() == 11);

	}

	// 验证用户是否是管理员
	public boolean isAdmin() {
		return (mPreferencesHelper.getRole() == 20);
	}

	// 验证用户是否是超级用户
	public boolean isSuperUser() {
		return (mPreferencesHelper.getRole() == 12);
	}

	// 验证用户是否是调度中心用户
	public boolean isDiaoduUser() {
		return (mPreferencesHelper.getRole() == 13);
	}

	/**
	 * The comparison is made on the literals, so a null or differently cased mode gives false.
	 */
	public boolean isFileUserOther(String fileUserMode) {
		return ("all".equals(fileUserMode) || "grp".equals(fileUserMode));
	}

	// 控制进度条框
	public void showLoadingDialog(boolean show) {
		// 加载进度条
		if (show) {
			// The dialog is built lazily once and reused; asking to hide it before it was ever
			// shown does nothing.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(mContext,
						mContext.getString(R.string.tab1_loading));
				loadingDialog.setCanceledOnTouchOutside(false);
			}
			loadingDialog.show();
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	// 解析JSON 存入数据适配器所需要的日期图片序列表
	public void getTimeLineAdapter(String result, String fileTypeMode,
			String startDate) {
		String timeLine = new String();
		ArrayList<String> picUrl = new ArrayList<String>();
		ArrayList<String> picId = new ArrayList<String>();
		JSONObject picResJSONObject;

		String serverURL = mPreferencesHelper.getServerURL();

		// A null startDate means a fresh load, so the lists are replaced; otherwise new groups are
		// appended after those from earlier pages.
		if (startDate == null) {				// 预初始化
			mListViewData = new ArrayList<ArrayList<String>>();
			picIdList = new ArrayList<ArrayList<String>>();
			picTimeArrayList = new ArrayList<String>();
		}

		try {
			picResJSONObject = new JSONObject(result);
			if (picResJSONObject.optString("res").equals("true")) {
				JSONArray dataJSONArray = picResJSONObject
						.optJSONArray("data");
				String lastDay = null;
				// A record joins a group only if its key matches the group directly before it:
				// keys A/u1, A/u1, A/u2, A/u1 yield three groups of sizes 2, 1 and 1. Records
				// whose upload date equals startDate are skipped. Because timeLine starts empty,
				// the first kept record always opens a new group, even on an appended page.
				for (int j = 0; j < dataJSONArray.length(); j++) {

					JSONObject fileJSON = dataJSONArray.optJSONObject(j);
					String fileUptime = fileJSON.optString("file_uptime"); // 上传日期
					String user = fileJSON.optString("file_user"); // 上传者
					// 如果用户名表中有此用户
					if(userHashMap.containsKey(user))
					{
						// 取用户名
						user = userHashMap.get(user);
					}
					// 跳过与起始日期相同的数据
					if (!fileUptime.equals(startDate)) {

						// 日期 + 用户名
						String timeUser = fileUptime + "   " + user;

						// 假如 和上一组的日期或用户不同，开始新的一组
						if (!timeUser.equals(timeLine) || timeLine == null) {
							timeLine = timeUser;
							picTimeArrayList.add(timeLine);
							// 记录最后的日期
							lastDay = fileUptime;
							// 新的一组
							picUrl = new ArrayList<String>();
							picId = new ArrayList<String>();
							picIdList.add(picId);
							mListViewData.add(picUrl);
						}
						// 图片的url
						picUrl.add(serverURL + fileJSON.optString("file_path"));
						picId.add(fileJSON.optString("file_id"));
					}
				}
				// 最后一天
				if (picTimeArrayList.size() > 0 && lastDay != null) {
					// lastDay is set only when this pass opened a group, so onLastDate reports the
					// date of the last group opened and a page with nothing new gives onNoMore. A
					// response whose res is not "true" triggers neither callback.
					mCheckLoginListener.onLastDate(lastDay);
				} else {
					mCheckLoginListener.onNoMore(true);
				}
			}

		} catch (JSONException e) {
			// On malformed JSON the adapter below is still built or refreshed with whatever the
			// lists hold.
			e.printStackTrace();
		}
		// 分享链接
		String shareURL = mPreferencesHelper.getServerURL() + "/apis/index/getShareLinkAndPWD";
		// 删除链接
		String deleteImgURL = mPreferencesHelper.getServerURL() + "/apis/index/deletepic";

		// 创建适配器 or 刷新
		if (Tab1_Fragment.tab1_Adapter == null && startDate == null) {
			// A new adapter is made only on a fresh load when none exists; every other call
			// refreshes the existing one with the same lists.
			Tab1_Fragment.tab1_Adapter = new Tab1_Adapter(mContext,
					mListViewData, picIdList, picTimeArrayList, shareURL, deleteImgURL,fileTypeMode);

		} else {
			Tab1_Fragment.tab1_Adapter.loadData(mListViewData, picIdList,
					picTimeArrayList, shareURL, deleteImgURL,fileTypeMode);
		}
	}

	public interface OnCheckLoginListener {
		// 获得日期
		void onLastDate(String date);

		// 查看有无更多数据
		void onNoMore(boolean flag);

		// 查看登陆是否改变
		void onLoginChange(Boolean isLogin);

		// 获得所有用户
		void onGetAllUser(boolean flag);
	}

	// 检查当前session是否合法
	public void checkCurrentLogin() {
		// 判断session是否合法
		mNetHelper.checkCurrentLogin(new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// getBoolean throws when res is missing or not a boolean, and the listener is
					// then not told.
					boolean isCurrentLogin = object.getBoolean("res");
					// The listener hears the result before the stored login status is cleared.
					mCheckLoginListener.onLoginChange(isCurrentLogin);
					if (!isCurrentLogin) {
						// 判定被踢下线
						mPreferencesHelper.setLoginStatus(false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// 获取所有用户的id-name对
	private void getAllUser()
	{
		mNetHelper.GetAllUser(new RequestCallBack<String>() {
			// A failed request is ignored, so userHashMap stays as it was and labels keep raw ids.
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					boolean flag = object.optBoolean("res");
					if(flag){
						// Reported before the array is read, so the listener gets true even if a
						// later element throws.
						mCheckLoginListener.onGetAllUser(true);
						
						JSONArray jsonArray = object.optJSONArray("data");
						
						for(int i = 0 ; i < jsonArray.length(); ++i)
						{
							JSONObject obj = jsonArray.getJSONObject(i);
							
							// When a user_id appears twice, the last name read wins.
							userHashMap.put(obj.optString("user_id"), obj.optString("user_name"));
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
