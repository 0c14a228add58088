/*
 * Shows every image of one album in a grid and lets the user tick the ones to queue for upload.
 * onCreate reads the album from the intent, marks the paths the shared UploadManager already
 * holds, and builds the grid adapter. Each tap flips a pick flag and redraws the grid. The confirm
 * button hands each picked path to addNewUpload, then closes this screen and the album list
 * screen; back only closes this one. Both flag arrays use the same index as the images list.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import meltetia.wopic.R;
import meltetia.wopic.bean.PhotoUpImageBucket;
import meltetia.wopic.bean.PhotoUpImageItem;
import meltetia.wopic.service.UploadManager;
import meltetia.wopic.service.UploadService;
import meltetia.wopic.util.ImageloaderUtil;

/** The images of one album (extra "imagelist"); picked ones are queued for upload. */
public class AlbumItemActivity extends Activity implements View.OnClickListener {
	private List<PhotoUpImageItem> images;
	/**
	 * queued is filled once in onCreate and is not refreshed while the screen is open; picked
	 * starts all false and changes only through grid taps.
	 */
	private boolean[] queued, picked;
	private UploadManager uploadManager;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.album_item_images);
		// The bucket's image list is used as it is; the flags and the grid positions index into
		// it.
		PhotoUpImageBucket bucket = (PhotoUpImageBucket) getIntent().getSerializableExtra("imagelist");
		images = bucket.getImageList();
		uploadManager = UploadService.getUploadManager(getApplicationContext());
		queued = new boolean[images.size()];
		picked = new boolean[images.size()];
		for (int i = 0; i < images.size(); i++) {
			// findByPath compares the full path, so an image already in the queue under the same
			// path is marked.
			queued[i] = uploadManager.findByPath(images.get(i).getImagePath());
		}
		ImageloaderUtil util = new ImageloaderUtil(this);
		imageLoader = util.ImageLoaderConfig();
		options = util.displayImageOptionsConfig();

		((TextView) findViewById(R.id.title)).setText(bucket.getBucketName());
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.sure).setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.album_item_gridv);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(AlbumItemActivity.this)
							.inflate(R.layout.album_item_images_item_view, parent, false);
					// The grid handles the taps, so the box must not take them.
					CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
					check.setClickable(false);
					check.setFocusable(false);
				}
				imageLoader.displayImage("file://" + images.get(position).getImagePath(),
						(ImageView) convertView.findViewById(R.id.image_item), options);
				((CheckBox) convertView.findViewById(R.id.check)).setChecked(queued[position] || picked[position]);
				return convertView;
			}
		};
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An image already in the upload queue stays checked.
				if (!queued[position]) {
					picked[position] = !picked[position];
					// Redraws every visible cell; each checkbox state comes from the arrays, not
					// from the view.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.sure:
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				int count = 0;
				for (int i = 0; i < images.size(); i++) {
					if (!picked[i]) {
						continue;
					}
					String path = images.get(i).getImagePath();
					count++;
					try {
						// The upload name is the text after the last slash, so /sdcard/DCIM/a.jpg
						// gives a.jpg; the date taken, epoch ms as text, is formatted as
						// yyyy-MM-dd HH:mm:ss.
						uploadManager.addNewUpload(path, path.substring(path.lastIndexOf("/") + 1),
								sdf.format(new Date(Long.parseLong(images.get(i).getDatetaken()))), true, false, null);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				// With nothing picked, a long toast is shown and the screen stays open.
				if (count == 0) {
					Toast.makeText(this, "请选择需要上传的文件", Toast.LENGTH_LONG).show();
					break;
				}
				finish();
				// Also closes the album list screen and clears its static reference, so the user
				// lands below both screens.
				if (Tab1_AlbumsActivity.instance != null) {
					Tab1_AlbumsActivity.instance.finish();
					Tab1_AlbumsActivity.instance = null;
				}
				break;
		}
	}
}
