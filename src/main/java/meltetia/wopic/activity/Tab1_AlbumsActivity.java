/*
 * Lists the device's photo albums: AlbumHelper loads the buckets asynchronously, and its callback
 * fills the adapter and keeps the same list for click lookup. Tapping a row opens
 * AlbumItemActivity with that bucket passed as a serializable extra. The static instance and
 * adapter fields expose the live screen to other code, and instance is cleared when this activity
 * is destroyed.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import meltetia.wopic.R;
import meltetia.wopic.adapter.Tab1_AlbumsAdapter;
import meltetia.wopic.bean.PhotoUpImageBucket;
import meltetia.wopic.helper.AlbumHelper;

public class Tab1_AlbumsActivity extends Activity implements View.OnClickListener {
	private ListView gridView;
	public static Tab1_AlbumsAdapter adapter;
	private AlbumHelper photoUpAlbumHelper;
	private List<PhotoUpImageBucket> list;
	private TextView back;
	private TextView sure;
	private List<PhotoUpImageBucket> upLoadPhotoUpImageBucketList;
	public static Tab1_AlbumsActivity instance = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.albums_gridview);
		init();

		loadData();
		onItemClick();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
	}

	private void init() {

		instance = this;
		gridView = (ListView) findViewById(R.id.albums_list);
		back = (TextView) findViewById(R.id.backalbum);
		sure = (TextView) findViewById(R.id.surealbum);
		sure.setVisibility(View.GONE);
		back.setOnClickListener(this);
		sure.setOnClickListener(this);
		adapter = new Tab1_AlbumsAdapter(this);
		gridView.setAdapter(adapter);
		upLoadPhotoUpImageBucketList = new ArrayList<PhotoUpImageBucket>();

	}

	private void loadData() {
		photoUpAlbumHelper = AlbumHelper.getHelper();
		photoUpAlbumHelper.init(this);

		// The callback is registered before execute so the loaded list has a receiver; storing the
		// same list the adapter shows keeps click positions aligned with rows.
		photoUpAlbumHelper.setGetAlbumList(new AlbumHelper.GetAlbumList() {
			@Override
			public void getAlbumList(List<PhotoUpImageBucket> list) {
				adapter.setArrayList(list);
				adapter.notifyDataSetChanged();
				Tab1_AlbumsActivity.this.list = list;
			}
		});

		photoUpAlbumHelper.execute(false);
	}

	private void onItemClick() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				Intent intent = new Intent(Tab1_AlbumsActivity.this, AlbumItemActivity.class);
				// position indexes the list from the callback, which is the list the adapter
				// displays.
				intent.putExtra("imagelist", (Serializable) list.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears only when the field still points to this activity, so a newer instance that has
		// already replaced it is kept.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backalbum:
				finish();
				break;
			case R.id.surealbum:
				// The confirm button is hidden in init; when pressed it shows the first selected
				// bucket's name, or asks the user to choose files when the selection is empty.
				upLoadPhotoUpImageBucketList = adapter.getAlbumlist();
				if (upLoadPhotoUpImageBucketList.size() != 0)
					Toast.makeText(Tab1_AlbumsActivity.this,
							upLoadPhotoUpImageBucketList.get(0).getBucketName(),
							Toast.LENGTH_LONG).show();
				else {
					Toast.makeText(Tab1_AlbumsActivity.this, "请选择需要上传的文件",
							Toast.LENGTH_LONG).show();
				}
				break;
		}
	}
}
