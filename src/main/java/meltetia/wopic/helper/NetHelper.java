/*
 * Wraps the app's HTTP calls to a server whose address and session are read from
 * SharedPreferencesHelper on every call. Methods taking a RequestCallBack post form fields through
 * xUtils HttpUtils and hand the reply to that callback. Methods returning a String block on
 * sendHttpClientPOSTRequest and return the raw JSON text, or null when the status is not 200. Most
 * requests carry the stored session_id, so they rely on a session already saved in the account's
 * preferences. downLoadImg copies an image into external storage, from the Universal Image Loader
 * disc cache when present and from the network otherwise.
 */
package meltetia.wopic.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetHelper {

	public static String result = null;

	/**
	 * Used for system services, toasts and the preferences helper; the constructor sets it once.
	 */
	Context mContext = null;
	SharedPreferencesHelper mPreferencesHelper;

	public NetHelper(Context context) {
		mContext = context;
		mPreferencesHelper = new SharedPreferencesHelper(context);
	}

	/**
	 *检测网络状态，如果网络不可用则封装toast
	 * @return 网络是否工作状态
	 */
	public boolean checkNetwork() {
		// Stays false unless a Wi-Fi or mobile connection is connected or connecting; on false the
		// user also sees a short toast.
		boolean re = false;

		ConnectivityManager con = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.isConnectedOrConnecting();
		// The mobile entry is null-checked first because a device without mobile data returns null
		// for TYPE_MOBILE, which then counts as no mobile link.
		boolean internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
				&& con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		if (wifi || internet) {
			re = true;
		} else {
			Toast.makeText(mContext, "网络异常，请检查网络连接", Toast.LENGTH_SHORT)
					.show();
		}
		return re;

	}

	/**
	 * 刷新登录状态
	 * @param requestCallBack 回调，检验刷新登录是成功
	 */
	public void checkCurrentLogin(RequestCallBack<String> requestCallBack) {
		// Runs asynchronously, sending only the stored session_id to reLoginConfirm and leaving
		// the judgement of the reply to the callback.
		String path = mPreferencesHelper.getServerURL()+ "/apis/index/reLoginConfirm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("session_id",
				mPreferencesHelper.getSessionID());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, path, params, requestCallBack);
	}

	/**
	 * 登录功能
	 * @param user 用户
	 * @param pwd 密码
	 * @return 返回session或者null
	 * @throws Exception
	 */
	public String login(String user,String pwd) throws Exception {
		// Blocks the calling thread. Returns the "session" field only when the reply is JSON with
		// flag true; a non-200 status or flag false gives null, and a body that is not JSON throws
		// JSONException.
		String path = mPreferencesHelper.getServerURL() + "/apis/index/login";
		Map<String, String> params = new HashMap<String, String>();
		params.put("Username", user);
		params.put("Pwd", pwd);
		String result = sendHttpClientPOSTRequest(path, params, "UTF-8");
		if (result == null)
			return null;
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.optBoolean("flag")) {
			return jsonObject.optString("session");
		} else
			return null;
	}

	/**
	 * 获取文件
	 * @param user 请求的用户（*表示所有用户）
	 * @param count 请求总数量
	 * @param startDate 一次开始时间
	 * @param type 类型
	 * @param requestCallBack 回调
	 */
	public void getPicVideoByUser(String user,int count, String startDate,String type,RequestCallBack<String> requestCallBack) {
		// Asynchronous form post in which count is sent as text in dateNum, e.g. 20 becomes "20",
		// alongside session_id, file_user, startTime and file_type.
		String path = mPreferencesHelper.getServerURL()+ "/apis/index/getPicVideoByUser";
		RequestParams params = new RequestParams();
		params.addBodyParameter("session_id",
				mPreferencesHelper.getSessionID());
		params.addBodyParameter("file_user",user);
		params.addBodyParameter("startTime",startDate);
		params.addBodyParameter("dateNum", String.valueOf(count));
		params.addBodyParameter("file_type",type);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, path, params, requestCallBack);
	}

	/**
	 * 获取图片（倒叙获取）
	 * @param lastDateString 请求的截止时间
	 * @return json数据
	 * @throws Exception
	 */
	public String GetOnlyPic(String lastDateString) throws Exception {
		String path = mPreferencesHelper.getServerURL()
				+ "/apis/index/getOnlyPic";
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", mPreferencesHelper.getSessionID());
		params.put("startTime", lastDateString);
		// Page size is fixed at five items; lastDateString only sets startTime.
		params.put("dateNum", "5");
		String result = sendHttpClientPOSTRequest(path, params, "UTF-8");
		return result;
	}

	/**
	 * 获取视频（倒叙获取）
	 * @param lastDateString 请求的截止时间
	 * @return json数据
	 * @throws Exception
	 */
	public String GetOnlyVideo(String lastDateString) throws Exception {
		String path = mPreferencesHelper.getServerURL()
				+ "/apis/index/getOnlyVideo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", mPreferencesHelper.getSessionID());
		params.put("startTime", lastDateString);
		// Same fixed page size of five as GetOnlyPic, against the video endpoint.
		params.put("dateNum", "5");
		String result = sendHttpClientPOSTRequest(path, params, "UTF-8");
		return result;
	}

	/**
	 * 获取所有用户所有文件
	 * @param requestCallBack 回调
	 */
	public void GetAllUser(RequestCallBack<String> requestCallBack) {
		String path = mPreferencesHelper.getServerURL() + "/apis/index/getAllUser";
		RequestParams params = new RequestParams();
		params.addBodyParameter("session_id",mPreferencesHelper.getSessionID());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, path, params, requestCallBack);
	}

	/**
	 * 获取点播列表
	 * @param session_id 登录状态口令
	 * @return json数据
	 * @throws Exception
	 */
	public String RecordGet(String session_id) throws Exception {//点播
		// Unlike the methods above, takes the session as an argument instead of reading it from
		// preferences.
		String path = mPreferencesHelper.getServerURL()
				+ "/apis/index/getVideoDemand";
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", session_id);
		String result = sendHttpClientPOSTRequest(path, params, "UTF-8");
		return result;
	}

	/**
	 * 获取直播列表
	 * @param session_id 登录状态口令
	 * @return json数据
	 * @throws Exception
	 */
	public String LiveGet(String session_id) throws Exception {//直播
		String path = mPreferencesHelper.getServerURL() + "/apis/index/getLives";
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", session_id);
		String result = sendHttpClientPOSTRequest(path, params, "UTF-8");
		return result;
	}

	/**
	 * 增加直播
	 * @param addType 增加类型（点播增加和直播增加）
	 * @param file 图片
	 * @param liveName 名称
	 * @param liveLink 直播连接
	 * @param requestCallBack 回调
	 */
	public void LiveAdd(int addType,File file, String liveName, String liveLink, RequestCallBack<String> requestCallBack) {//增加直播
		// Starts as the bare server root; the branch below appends the endpoint and picks live_ or
		// demand_ field names.
		String path = mPreferencesHelper.getServerURL();
		RequestParams params = new RequestParams();
		params.addBodyParameter("session_id",mPreferencesHelper.getSessionID());
		// 8表示增加直播，其他表示增加点播
		if(addType == 8) {
			path += "/apis/index/addLive";
			params.addBodyParameter("live_name", liveName);
			params.addBodyParameter("live_link",liveLink);
			// The picture part is optional; with a null file only the session, name and link are
			// sent.
			if(file!=null)
				params.addBodyParameter("live_picaddr", file);
		}
		else {			
			path += "/apis/index/addVideoDemand";
			params.addBodyParameter("demand_name", liveName);
			params.addBodyParameter("demand_link",liveLink);
			if(file!=null)
				params.addBodyParameter("demand_picaddr",file);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, path, params, requestCallBack);
	}

	/**
	 * 发送Post请求
	 * @param path 路径
	 * @param params hashMap对，参数
	 * @param ecoding 解码方式
	 * @return json格式的字符串
	 * @throws Exception
	 */
	public static String sendHttpClientPOSTRequest(String path,Map<String, String> params, String ecoding) throws Exception {
		// Converts the map to form pairs; a null or empty map gives an empty form body that is
		// still sent as a POST.
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pair.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		// ecoding both encodes the form here and decodes the response body below, so callers pass
		// "UTF-8" for both.
		UrlEncodedFormEntity enFormEntity = new UrlEncodedFormEntity(pair,ecoding);

		HttpPost httpPost = new HttpPost(path);
		httpPost.setEntity(enFormEntity);
		HttpParams httpParameters = new BasicHttpParams();
	    // Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 3000;
	    // Only the connection timeout is set here, at 3000 ms.
	    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		// Uses a fresh DefaultHttpClient for each call; network errors from execute reach the
		// caller as exceptions.
		HttpResponse response = httpClient.execute(httpPost);
		Log.e("lc","code:"+response.getStatusLine().getStatusCode());
		// Any other status, such as 404 or 500, returns null without reading the body.
		if (response.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = response.getEntity();
			String str = EntityUtils.toString(entity, ecoding);
			return str;
		}
		return null;
	}

	/**
	 * 下载图片
	 * @param context 上下文环境
	 * @param imageUrl 图片请求的路径
	 * @return true：下载成功，false下载失败
	 */
	public static boolean downLoadImg(Context context, String imageUrl) {
		// Saves into WoPic/images under external storage and returns true only once the whole
		// stream has been copied; every exception is caught and gives false.
		boolean succeed = false;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		//检查文件夹是否存在
		File fileForImage = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/WoPic/images/");
		// mkdirs also creates missing parent folders; if it fails, opening the output file below
		// throws and the method returns false.
		if (!fileForImage.exists()) {
			fileForImage.mkdirs();
		}

		try {
			// 获取缓存的文件
			File cachedImage = ImageLoader.getInstance().getDiscCache()
					.get(imageUrl);
			if (cachedImage != null) {
				//存在缓存true不存在false
				cachedImage.exists();
			}
			// A cached copy is read from disk instead of downloading again; otherwise
			// BaseImageDownloader opens the URL itself.
			if (cachedImage != null && cachedImage.exists()) {
				// cached image exists in ImageLoader cache
				inputStream = new FileInputStream(cachedImage);
			} else {
				// 获取网络流
				inputStream = new BaseImageDownloader(context).getStream(
						imageUrl, null);
			}
			if (inputStream != null) {
				outputStream = new FileOutputStream(fileForImage + "/"
						+ imageUrl.split("/")[6]);
				IoUtils.copyStream(inputStream, outputStream, null);
				succeed = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed whether or not the copy succeeded; a close failure is only
			// printed and does not change the result.
			try {
				if (outputStream != null)
					outputStream.close();

				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return succeed;
	}

	//------------MSG部分-----------

	/**
	 * 获取任务
	 * @param session_id 登录状态口令
	 * @return json数据
	 */
	public String getMissionList(String session_id) throws Exception{
		// Mission calls use the /apis/interface path rather than /apis/index, with the session
		// passed in by the caller.
		String path = mPreferencesHelper.getServerURL() + "/apis/interface/getMissionListAjax";
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", session_id);
		String result = sendHttpClientPOSTRequest(path, params, "UTF-8");
		return result;
	}

	/**
	 * 任务确认
	 * @param session_id 登录状态口令
	 * @param mission_id 任务Id
	 * @return json数据
	 */
	public String confirmMission(String session_id,String mission_id) throws Exception{
		// Blocks like getMissionList, sends the session and mission_id, and returns the raw reply,
		// or null on a non-200 status.
		String path = mPreferencesHelper.getServerURL() + "/apis/interface/setMissionConfirmAjax";
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", session_id);
		params.put("mission_id", mission_id);
		String result = sendHttpClientPOSTRequest(path, params, "UTF-8");
		return result;
	}
}
