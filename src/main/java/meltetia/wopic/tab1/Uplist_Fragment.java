/*
 * Shows the upload queue held by UploadManager as a list, one row per UploadInfo, with per-row
 * stop or resume and one button that stops or resumes everything. Rows are bound through
 * UploadItemViewHolder. getView attaches an UploadRequestCallBack to each row's live handler and
 * tags it with a weak reference to that row's holder, so upload events repaint the row. onDestroy
 * saves the queue through backupUploadInfoList.
 */
package meltetia.wopic.tab1;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

import meltetia.wopic.R;
import meltetia.wopic.service.UploadInfo;
import meltetia.wopic.service.UploadManager;
import meltetia.wopic.service.UploadService;
import meltetia.wopic.util.ImageloaderUtil;

/**
 * Activity listing queued uploads; the manager and adapter are static so setIsStop can reach them
 * from outside while this screen exists.
 */
public class Uplist_Fragment extends Activity {

	private static UploadManager uploadManager;
	private static UploadListAdapter uploadListAdapter;
	private Context mAppContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageloaderUtil imageloaderandDispalyOptionsConfig;
	@ViewInject(R.id.btn_updlist_stopresume)
	Button btn_stop_resume;
	/**
	 * True while the bulk button offers stopping, so the first press stops every upload and
	 * relabels the button.
	 */
	boolean isStop = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_3_uplist);
		// Injection must run before uploadList is used, since that field is only filled by it.
		ViewUtils.inject(this);

		// 初始化图片加载工具
		imageLoader = ImageLoader.getInstance();
		imageloaderandDispalyOptionsConfig = new ImageloaderUtil(this);
		options = imageloaderandDispalyOptionsConfig.displayImageOptionsConfig();
		mAppContext = getApplicationContext();

		uploadManager = UploadService.getUploadManager(mAppContext);
		// The adapter is made after the manager is fetched, because getCount reads the static
		// manager.
		uploadListAdapter = new UploadListAdapter(mAppContext);
		uploadList.setAdapter(uploadListAdapter);
	}

	@OnClick(R.id.iv_return)
	public void btn_back(View view){
		this.finish();
	}

	@OnClick(R.id.rl_transfer_back)
	public void transfer_back(View view){
		this.finish();
	}

	@OnClick(R.id.btn_updlist_stopresume)
	public void stopOrResume(View view){
		try {
			if (isStop){
				uploadManager.stopAllUpload();
				btn_stop_resume.setText("全部开始");
			}
			else{
				uploadManager.resumeAllUpload();
				btn_stop_resume.setText("全部停止");
			}
			uploadListAdapter.notifyDataSetChanged();
			// The text and the flag change only after the manager call succeeds; a DbException
			// leaves both as they were.
			isStop = !isStop;
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@ViewInject(R.id.lv_uplist)
	private ListView uploadList;

	@Override
	public void onResume() {
		super.onResume();
		// Repaints rows on return so that state changes made while the screen was away are shown.
		uploadListAdapter.notifyDataSetChanged();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroy() {
		try {
			// The backup runs only when onCreate got far enough to set both statics; a DbException
			// is logged and destruction still continues.
			if (uploadListAdapter != null && uploadManager != null) {
				uploadManager.backupUploadInfoList();
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		super.onDestroy();
	}

	// 上传列表适配器
	private class UploadListAdapter extends BaseAdapter {

		private final Context mContext;
		private final LayoutInflater mInflater;

		private UploadListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(this.mContext);
		}

		@Override
		public int getCount() {
			// With no manager the list shows as empty.
			return uploadManager == null ? 0 : uploadManager
					.getUploadInfoListCount();
		}

		@Override
		public Object getItem(int i) {
			return uploadManager.getUploadInfo(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			// 填充每个item的View
			UploadInfo uploadInfo = uploadManager.getUploadInfo(i);
			UploadItemViewHolder itemViewHolder = null;
			if (view == null) {
				view = mInflater.inflate(R.layout.tab_3_upitem, null);
				itemViewHolder = new UploadItemViewHolder(uploadInfo);
				ViewUtils.inject(itemViewHolder, view);
				view.setTag(itemViewHolder);
				// A new holder is painted at once; a recycled holder is rebound to this position's
				// UploadInfo through update instead.
				itemViewHolder.refresh();
			} else {
				itemViewHolder = (UploadItemViewHolder) view.getTag();
				itemViewHolder.update(uploadInfo);
			}
			// Only rows with a handler get callbacks. A base callback is installed once per
			// ManagerCallBack, and the user tag is reset on every bind so that events reach
			// whichever holder last showed this item.
			HttpHandler<File> handler = uploadInfo.getHandler();
			if (handler != null) {
				RequestCallBack<File> callBack = handler.getRequestCallBack();
				if (callBack instanceof UploadManager.ManagerCallBack) {
					UploadManager.ManagerCallBack managerCallBack = (UploadManager.ManagerCallBack) callBack;
					if (managerCallBack.getBaseCallBack() == null) {
						managerCallBack
								.setBaseCallBack(new UploadRequestCallBack());
					}
				}
				// A weak reference lets a discarded holder be collected while its upload keeps
				// running.
				callBack.setUserTag(new WeakReference<UploadItemViewHolder>(
						itemViewHolder));
			}
			return view;
		}

	}

	// 设置Listitem的内容，onclick事件
	public class UploadItemViewHolder {
		private UploadInfo uploadInfo;
		@ViewInject(R.id.tv_uplist_name)
		TextView label;
		@ViewInject(R.id.tv_uplist_size)
		TextView uplist_size;
		@ViewInject(R.id.tv_uplist_status)
		TextView state;
		@ViewInject(R.id.iv_uplist_continue)
		ImageButton stopBtn;
		Button removeBtn;
		@ViewInject(R.id.pb_uplist_process)
		ProgressBar progressBar;
		@ViewInject(R.id.iv_uplist_image)
		ImageView uplist_image;

		public UploadItemViewHolder(UploadInfo uploadInfo) {
			this.uploadInfo = uploadInfo;
		}

		// 按钮
		@OnClick(R.id.iv_uplist_continue)
		public void stop(View view) {

			// Active states are stopped; failed or cancelled ones resume with a fresh callback;
			// SUCCESS and any other state do nothing.
			HttpHandler.State state = uploadInfo.getState();
			switch (state) {
			case WAITING:
			case STARTED:
			case LOADING:
				try {
					uploadManager.stopUpload(uploadInfo);
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				break;
			case FAILURE:
			case CANCELLED:
				try {
					uploadManager.resumeUpload(uploadInfo,
							new UploadRequestCallBack());
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				// Notifying rebinds the rows, so getView tags the new handler's callback with the
				// right holder.
				uploadListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

		/**
		 * Drops the item from the manager, then notifies so the count shrinks; on a DbException
		 * the error is logged and the list is left unchanged.
		 */
		public void remove(View view) {
			try {
				uploadManager.removeUpload(uploadInfo);
				uploadListAdapter.notifyDataSetChanged();
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}

		// 复用视图时更新数据
		public void update(UploadInfo uploadInfo) {
			this.uploadInfo = uploadInfo;
			refresh();
		}

		// listview item显示
		public void refresh() {
			imageLoader.displayImage("file://"+uploadInfo.getUploadUrl(), uplist_image, options);
			label.setText(uploadInfo.getFileName());
			// Example: progress 512 of length 2048 gives 25; a length of zero or less skips the
			// division and shows 0.
			int percentage = 0;
			if (uploadInfo.getFileLength() > 0) {
				percentage = (int) (uploadInfo.getProgress() * 100 / uploadInfo.getFileLength());
				progressBar.setProgress(percentage);
			} else {
				progressBar.setProgress(0);
			}

			// Made visible first because SUCCESS hides the button and this view may be reused from
			// a finished row.
			stopBtn.setVisibility(View.VISIBLE);
			HttpHandler.State stat = uploadInfo.getState();
			// 根据状态设置按钮显示
			switch (stat) {
			case WAITING:
				stopBtn.setImageResource(R.drawable.tab3_upitem_stopbutton);
				state.setText("等待上传");
				break;
			case STARTED:
				stopBtn.setImageResource(R.drawable.tab3_upitem_stopbutton);
				state.setText("上传中" + percentage + "%");
				break;
			case LOADING:
				stopBtn.setImageResource(R.drawable.tab3_upitem_stopbutton);
				state.setText("上传中" + percentage + "%");
				break;
			case FAILURE:
				stopBtn.setImageResource(R.drawable.tab3_upitem_startbutton);
				state.setText("上传失败");
				break;
			case CANCELLED:
				stopBtn.setImageResource(R.drawable.tab3_upitem_startbutton);
				state.setText("停止上传");
				break;
			case SUCCESS:
				stopBtn.setVisibility(View.INVISIBLE);
				state.setText("上传成功");
				break;
			default:
				break;
			}
		}
	}

	// 所有的回调
	private class UploadRequestCallBack extends RequestCallBack<File> {

		@SuppressWarnings("unchecked")
		private void refreshListItem() {
			// userTag stays null until getView tags this callback; a holder that has already been
			// collected also ends the refresh.
			if (userTag == null) {
				return;
			}
			WeakReference<UploadItemViewHolder> tag = (WeakReference<UploadItemViewHolder>) userTag;
			UploadItemViewHolder holder = tag.get();
			if (holder != null) {
				holder.refresh();
			}
		}

		@Override
		public void onStart() {
			refreshListItem();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			refreshListItem();
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			refreshListItem();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			refreshListItem();
		}

		@Override
		public void onCancelled() {
			refreshListItem();
		}
	}

	/**
	 * Does nothing before this screen has set both statics; it neither flips isStop nor relabels
	 * the button.
	 */
	public static void setIsStop(Boolean stop){
		if (uploadManager != null && uploadListAdapter != null) {
			try {
				if (stop){
					uploadManager.stopAllUpload();
				}
				else{
					uploadManager.resumeAllUpload();
				}
				uploadListAdapter.notifyDataSetChanged();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

}
