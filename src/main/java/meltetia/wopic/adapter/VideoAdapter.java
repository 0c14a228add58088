/*
 * Lists VideoInfoBean items with a thumbnail, title, mime type, size, date and a selection
 * checkbox. The constructor sets up the shared database and the upload manager and reads the
 * current account. Binding marks any video that UploadManager finds by path as selected. Tapping
 * the checkbox of a selected video removes its upload record, then flips the selection and
 * redraws. getVideolist collects the selected videos that are not already known to UploadManager.
 */
package meltetia.wopic.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import meltetia.wopic.R;
import meltetia.wopic.bean.VideoInfoBean;
import meltetia.wopic.helper.DBHelper;
import meltetia.wopic.helper.DatabaseManager;
import meltetia.wopic.service.UploadManager;
import meltetia.wopic.service.UploadService;
import meltetia.wopic.util.VideoThumbUtil;

public class VideoAdapter extends BaseAdapter {
	/**
	 * 1024 * 1024 * 1024 is 1073741824, which still fits in an int.
	 */
	final int GB = 1024 * 1024 * 1024;// 定义GB的计算常量
	final int MB = 1024 * 1024;// 定义MB的计算常量
	final int KB = 1024;// 定义KB的计算常量
	private Context context;
	private List<VideoInfoBean> videoItems;
	public VideoThumbUtil videoThumbHelper;
	private ArrayList<VideoInfoBean> CheckList;
	private int width;
	private String user_account;
	SharedPreferences sp_account;
	private UploadManager uploadManager;

	/**
	 * Static, so every VideoAdapter shares one handle, and each constructor reassigns it.
	 */
	public static SQLiteDatabase database;

	public interface getCheckVideo {
		void getVideoList();
	}

	public VideoAdapter(Context context, List<VideoInfoBean> videoItems) {
		this.context = context;
		this.videoItems = videoItems;
		videoThumbHelper = new VideoThumbUtil(context);
		CheckList = new ArrayList<VideoInfoBean>();
		// Called on every construction before getInstance, so openDatabase always runs on an
		// initialized manager.
		DatabaseManager.initializeInstance(new DBHelper(context));
		database = DatabaseManager.getInstance().openDatabase();
		uploadManager = UploadService.getUploadManager(context.getApplicationContext());
		sp_account = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		user_account = sp_account.getString("account", "");
	}

	@Override
	public int getCount() {
		return videoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return videoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.video_item, null);
			holder.thumbImage = (ImageView) convertView.findViewById(R.id.thumb_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.video_title);
			holder.type = (TextView) convertView.findViewById(R.id.video_type);
			holder.size = (TextView) convertView.findViewById(R.id.video_size);
			holder.date = (TextView) convertView.findViewById(R.id.video_date);
			holder.checkvideo = (CheckBox) convertView.findViewById(R.id.checkvideo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleText.setText(videoItems.get(position).title);
		holder.date.setText(getDate(videoItems.get(position).dateTaken));
		holder.size.setText(getSize(videoItems.get(position).size));
		holder.type.setText(videoItems.get(position).mimeType);
		// The tag records which path this ImageView now shows. The placeholder is set before the
		// async load so a recycled row doesn't keep the previous video's picture.
		holder.thumbImage.setTag(videoItems.get(position).filePath);
		holder.thumbImage.setImageResource(R.drawable.album_default_loading_pic);
		videoThumbHelper.showThumbByAsynctack(videoItems.get(position).filePath, holder.thumbImage);
		// Selection here is only ever set, never cleared, so a video with an upload record stays
		// checked on every bind.
		if (uploadManager.findByPath(videoItems.get(position).filePath))
			videoItems.get(position).setSelected(true);

		holder.checkvideo.setChecked(videoItems.get(position).isSelected());

		// Replaced on each bind so the click acts on the item at the position this row now shows.
		holder.checkvideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a deselection removes the upload record; a DbException is printed and the
				// selection still flips.
				if (videoItems.get(position).isSelected()) {
					try {
						uploadManager.removeUploadByPath(videoItems.get(position).getFilePath());
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				videoItems.get(position).setSelected(!videoItems.get(position).isSelected());
				// Redraws every row so each checkbox is reset from isSelected.
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	/**
	 * 获取视频的缩略图
	 * 
	 * @param filePath
	 *            视频的路径
	 * @param width
	 *            指定输出视频缩略图的宽度
	 * @param height
	 *            指定输出视频缩略图的高度度
	 * @param kind
	 *            参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。
	 *            其中，MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
	 * @return 指定大小的视频缩略图
	 */
	private Bitmap getVideoThumbnail(String filePath, int width, int height, int kind) {
		// 创建视频缩略图
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		// 从原图中取出中心区域，生成缩略图
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		// createVideoThumbnail builds a frame, and extractThumbnail crops its centre to width x
		// height; OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap.
		return bitmap;
	}

	/**
	 * Takes epoch milliseconds as a string and formats them in the default time zone; an empty or
	 * null string gives "", and non-numeric text throws NumberFormatException.
	 */
	public String getDate(String s) {
		String newDate = "";
		if (TextUtils.isEmpty(s)) {
			newDate = "";
		} else {
			Date d = new Date(Long.parseLong(s));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			System.out.println(sdf.format(d));
			newDate = sdf.format(d);
		}
		return newDate;
	}

	/**
	 * Takes a byte count and uses the largest unit whose integer quotient is at least 1. For
	 * example, 1572864 gives 1572864 / MB = 1, so "1.50MB"; 1536 gives "1.50KB"; 500 gives "500B".
	 * Values above Integer.MAX_VALUE throw NumberFormatException.
	 */
	public String getSize(String size) {

		String FileSize = "";
		int KSize = Integer.parseInt(size);
		Math.abs(KSize);
		if (KSize / GB >= 1) {
			// 如果当前Byte的值大于等于1GB
			FileSize = String.format("%.2fGB", (double) KSize / GB);
		} else if (KSize / MB >= 1) {
			// 如果当前Byte的值大于等于1MB
			FileSize = String.format("%.2fMB", (double) KSize / MB);
		} else if (KSize / KB >= 1) {
			// 如果当前Byte的值大于等于1KB
			FileSize = String.format("%.2fKB", (double) KSize / KB);
		} else {
			FileSize = String.valueOf(KSize) + "B";
		}
		return FileSize;
	}

	/**
	 * Rebuilds and returns the same CheckList object each call, so a caller's earlier result
	 * changes on the next call.
	 */
	public ArrayList<VideoInfoBean> getVideolist() {
		CheckList.clear();
		for (int i = 0; i < videoItems.size(); i++) {
			if (videoItems.get(i).isSelected() && !uploadManager.findByPath(videoItems.get(i).getFilePath()))
				CheckList.add(videoItems.get(i));
		}
		if (CheckList == null) {
			Log.i("debug", "CheckList.size()" + CheckList.size());
		}
		return CheckList;
	}

	class ViewHolder {
		ImageView thumbImage;
		TextView titleText;
		TextView type;
		TextView size;
		TextView date;
		CheckBox checkvideo;
	}

}
