/*
 * Keeps the current user's upload queue both in memory and in the file table, and sends files to
 * the server's uploadFile API. The constructor loads the user's rows, queues again those that were
 * still active, and listens for network changes. queue gives an entry a fresh unsent handler that
 * wraps a ManagerCallBack, and startWaiting sends waiting handlers while slots and the network
 * allow. The callback updates the entry, saves its status and calls startWaiting again when a
 * transfer ends. The manager's public methods and startWaiting lock on the manager.
 */
package meltetia.wopic.service;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import meltetia.wopic.helper.DBHelper;
import meltetia.wopic.helper.DatabaseManager;
import meltetia.wopic.helper.SharedPreferencesHelper;

/**
 * Upload queue of the current user, kept in the file table. At most MAX_RUNNING files are sent at
 * once; with "WiFi only" on, waiting files start only on a WiFi connection.
 */
public class UploadManager {

	private static final int MAX_RUNNING = 3;
	private final Context context;
	private final SharedPreferencesHelper prefs;
	/**
	 * Read from the prefs file named after the account, or empty if none is stored; every query
	 * and insert is limited to this id.
	 */
	private final String userId;
	private final HttpUtils http = new HttpUtils();
	/**
	 * Entries come in load order, then in the order they are added; startWaiting walks this order,
	 * so earlier entries start first.
	 */
	private final List<UploadInfo> uploadInfoList = new ArrayList<UploadInfo>();

	UploadManager(Context appContext) {
		context = appContext;
		prefs = new SharedPreferencesHelper(appContext);
		userId = appContext.getSharedPreferences(prefs.getAccount(), Context.MODE_PRIVATE)
				.getString("user_id", "");
		// Must run before the first db() call; only the first helper ever given is kept.
		DatabaseManager.initializeInstance(new DBHelper(appContext));
		Cursor cursor = db().rawQuery(
				"SELECT file_id, file_name, file_localpath, file_upstatus FROM file WHERE user_id=?",
				new String[] { userId });
		try {
			while (cursor.moveToNext()) {
				UploadInfo info = new UploadInfo();
				info.id = cursor.getLong(0);
				info.fileName = cursor.getString(1);
				info.uploadUrl = cursor.getString(2);
				// The length is read from the file now; a file that is gone gives 0.
				info.fileLength = new File(info.uploadUrl).length();
				// The stored status must be a State name, as save writes it; valueOf throws
				// otherwise.
				HttpHandler.State state = HttpHandler.State.valueOf(cursor.getString(3));
				if (state == HttpHandler.State.SUCCESS) {
					info.progress = info.fileLength;
				}
				// An upload cut off by the end of the process is sent again.
				if (isActive(state)) {
					queue(info, null);
				} else {
					info.state = state;
				}
				uploadInfoList.add(info);
			}
		} finally {
			cursor.close();
		}
		// Every connectivity change retries the waiting uploads, so uploads held for WiFi start
		// once WiFi is back.
		appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				startWaiting();
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		startWaiting();
	}

	/** autoResume and autoRename have no meaning for an upload: a file is always sent whole. */
	public synchronized void addNewUpload(String localPath, String fileName, String dateOrName,
			boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) throws DbException {
		// A path already in the list is ignored: no row is added and callBack is never called.
		if (findByPath(localPath)) {
			return;
		}
		UploadInfo info = new UploadInfo();
		info.uploadUrl = localPath;
		info.fileName = fileName;
		info.fileLength = new File(localPath).length();
		ContentValues values = new ContentValues();
		values.put("file_name", fileName);
		values.put("file_creatTime", dateOrName);
		values.put("file_localpath", localPath);
		values.put("file_upstatus", HttpHandler.State.WAITING.name());
		values.put("user_id", userId);
		try {
			// The row is inserted first, so info.id is its row id; if the insert fails, nothing is
			// queued or listed.
			info.id = db().insertOrThrow("file", null, values);
		} catch (SQLException e) {
			throw new DbException(e);
		}
		queue(info, callBack);
		uploadInfoList.add(info);
		// Runs after the entry is listed, so the new upload can start at once.
		startWaiting();
	}

	public synchronized boolean findByPath(String path) {
		for (UploadInfo info : uploadInfoList) {
			if (info.uploadUrl.equals(path)) {
				return true;
			}
		}
		return false;
	}

	public synchronized void removeUploadByPath(String path) throws DbException {
		for (UploadInfo info : uploadInfoList) {
			if (info.uploadUrl.equals(path)) {
				removeUpload(info);
				return;
			}
		}
	}

	public synchronized void removeUpload(UploadInfo info) throws DbException {
		// A queued or running transfer is cancelled before its row is deleted.
		if (info.handler != null) {
			info.handler.cancel();
		}
		try {
			db().delete("file", "file_id=?", new String[] { String.valueOf(info.id) });
		} catch (SQLException e) {
			throw new DbException(e);
		}
		// Later entries shift down one index, so a caller holding an index for getUploadInfo must
		// read it again.
		uploadInfoList.remove(info);
	}

	public synchronized int getUploadInfoListCount() {
		return uploadInfoList.size();
	}

	public synchronized UploadInfo getUploadInfo(int index) {
		return uploadInfoList.get(index);
	}

	public synchronized void stopUpload(UploadInfo info) throws DbException {
		// Only WAITING, STARTED or LOADING entries are stopped; those always have a handler,
		// because queue sets WAITING together with a handler and only the current callback moves
		// the state on.
		if (!isActive(info.state)) {
			return;
		}
		info.handler.cancel();
		info.state = HttpHandler.State.CANCELLED;
		// Only the status column is written; progress is not stored.
		save(info);
	}

	public synchronized void stopAllUpload() throws DbException {
		for (UploadInfo info : uploadInfoList) {
			stopUpload(info);
		}
	}

	/** Queues a stopped or failed upload again, reporting to callBack. */
	public synchronized void resumeUpload(UploadInfo info, RequestCallBack<File> callBack) throws DbException {
		// SUCCESS entries and entries still active are left alone. Queuing again resets progress
		// to 0 and replaces the handler, so late callbacks from the old handler are no longer
		// current.
		if (info.state == HttpHandler.State.FAILURE || info.state == HttpHandler.State.CANCELLED) {
			queue(info, callBack);
			save(info);
			startWaiting();
		}
	}

	/** Resumes every stopped or failed upload, keeping the base callback each one had. */
	public synchronized void resumeAllUpload() throws DbException {
		for (UploadInfo info : uploadInfoList) {
			// Every handler made here carries a ManagerCallBack, so the cast holds; an entry
			// loaded as stopped or failed has no handler and resumes without a callback.
			resumeUpload(info, info.handler == null ? null
					: ((ManagerCallBack) info.handler.getRequestCallBack()).getBaseCallBack());
		}
	}

	public synchronized void backupUploadInfoList() throws DbException {
		for (UploadInfo info : uploadInfoList) {
			// Writes each in-memory status, so entries saved as STARTED or LOADING are sent again
			// the next time the manager loads.
			save(info);
		}
	}

	private static boolean isActive(HttpHandler.State state) {
		return state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED
				|| state == HttpHandler.State.LOADING;
	}

	private SQLiteDatabase db() {
		return DatabaseManager.getInstance().openDatabase();
	}

	private void save(UploadInfo info) throws DbException {
		ContentValues values = new ContentValues();
		values.put("file_upstatus", info.state.name());
		try {
			db().update("file", values, "file_id=?", new String[] { String.valueOf(info.id) });
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Gives the upload a handler that is not sent yet; startWaiting sends it. */
	private void queue(UploadInfo info, RequestCallBack<File> callBack) {
		// Progress restarts at 0: a stopped upload at 600 of 1000 bytes shows 0 until the library
		// reports again.
		info.state = HttpHandler.State.WAITING;
		info.progress = 0;
		info.handler = new HttpHandler<File>(new ManagerCallBack(info, callBack));
	}

	/** Sends waiting uploads while fewer than MAX_RUNNING run and the network is allowed. */
	private synchronized void startWaiting() {
		// With WiFi only on, no network, an unconnected network or any non-WiFi type starts
		// nothing.
		if (prefs.getWifiStatus()) {
			NetworkInfo network = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (network == null || !network.isConnected()
					|| network.getType() != ConnectivityManager.TYPE_WIFI) {
				return;
			}
		}
		// Running transfers are counted from each handler's state. Example: with 2 running and 4
		// waiting, only the first waiting one starts, which brings the count to MAX_RUNNING.
		int running = 0;
		for (UploadInfo info : uploadInfoList) {
			HttpHandler.State state = info.handler == null ? null : info.handler.getState();
			if (state == HttpHandler.State.STARTED || state == HttpHandler.State.LOADING) {
				running++;
			}
		}
		for (UploadInfo info : uploadInfoList) {
			if (running >= MAX_RUNNING) {
				return;
			}
			if (info.handler != null && info.handler.getState() == HttpHandler.State.WAITING) {
				RequestParams params = new RequestParams();
				// The session id is read at send time, so a waiting upload uses the session that
				// is current when it starts.
				params.addBodyParameter("session_id", prefs.getSessionID());
				params.addBodyParameter("uploadFile", new File(info.uploadUrl));
				// The sent handler replaces the unsent one but keeps the same ManagerCallBack, so
				// isCurrent stays true for it.
				info.handler = http.send(HttpRequest.HttpMethod.POST, prefs.getServerURL()
						+ "/apis/index/uploadFile", params, info.handler.getRequestCallBack());
				running++;
			}
		}
	}

	/** Keeps the UploadInfo up to date and passes every callback on to the base callback. */
	public class ManagerCallBack extends RequestCallBack<File> {
		private final UploadInfo info;
		private RequestCallBack<File> baseCallBack;

		private ManagerCallBack(UploadInfo info, RequestCallBack<File> baseCallBack) {
			this.info = info;
			this.baseCallBack = baseCallBack;
		}

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		@Override
		public void setUserTag(Object userTag) {
			super.setUserTag(userTag);
			if (baseCallBack != null) {
				baseCallBack.setUserTag(userTag);
			}
		}

		/** False once the upload was stopped or queued again under another callback. */
		private boolean isCurrent() {
			return info.handler != null && info.handler.getRequestCallBack() == this;
		}

		/** The reply's res decides: a refused upload (a replaced session) answers another res. */
		private boolean accepted(Object reply) {
			try {
				// optString turns a boolean true into the text true, so both {"res":"true"} and
				// {"res":true} count as accepted; a non-JSON reply or a missing res counts as
				// refused.
				return new JSONObject(String.valueOf(reply)).optString("res").equals("true");
			} catch (JSONException e) {
				return false;
			}
		}

		private void end(HttpHandler.State state) {
			info.state = state;
			try {
				// A save error is logged, not thrown, because the callbacks cannot pass on a
				// DbException; the following startWaiting then gives the freed slot to the next
				// waiting upload.
				save(info);
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
			startWaiting();
		}

		@Override
		public void onStart() {
			if (isCurrent()) {
				info.state = HttpHandler.State.STARTED;
			}
			// The base callback hears every event, even from a handler that is no longer current.
			if (baseCallBack != null) {
				baseCallBack.onStart();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			if (isCurrent()) {
				info.state = HttpHandler.State.LOADING;
				// The total reported by the library replaces the length read from the file.
				info.fileLength = total;
				info.progress = current;
			}
			if (baseCallBack != null) {
				baseCallBack.onLoading(total, current, isUploading);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			if (isCurrent()) {
				// Progress is set to full before the reply is checked, so a refused upload also
				// shows full progress.
				info.progress = info.fileLength;
				end(accepted(((ResponseInfo<?>) responseInfo).result) ? HttpHandler.State.SUCCESS
						: HttpHandler.State.FAILURE);
			}
			if (baseCallBack != null) {
				baseCallBack.onSuccess(responseInfo);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (isCurrent()) {
				end(HttpHandler.State.FAILURE);
			}
			if (baseCallBack != null) {
				baseCallBack.onFailure(error, msg);
			}
		}

		@Override
		public void onCancelled() {
			if (isCurrent()) {
				end(HttpHandler.State.CANCELLED);
			}
			if (baseCallBack != null) {
				baseCallBack.onCancelled();
			}
		}
	}
}
