/*
 * Shows the logged-in account's sync directories as a grid. Each start rebuilds the list: the
 * first album bucket from AlbumHelper goes first, then every bucket whose name equals the last
 * path segment of a directory stored for the account in the sync database, and stored directories
 * matching no bucket are deleted. Grid position 0 opens a bottom popup for choosing photo or video
 * upload; other positions open AlbumItemActivity for that bucket. The album callback fills
 * CheckarrayList, which both the adapter and the click handler index.
 */
package meltetia.wopic.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import meltetia.wopic.R;
import meltetia.wopic.adapter.SyncCatalogAdapter;
import meltetia.wopic.bean.PhotoUpImageBucket;
import meltetia.wopic.helper.DBHelper;
import meltetia.wopic.helper.AlbumHelper;
import meltetia.wopic.helper.SyncFileHelper;

public class Tab1_BackupActivity extends FragmentActivity {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_CALENDAR = 2;
	public final static String TITLE = "title";

	private SyncCatalogAdapter adapter;
	private GridView gridView;
	private DBHelper helper;
	private SyncFileHelper syncService;
	private Cursor mCursor;
	/**
	 * Index-aligned with the grid; entry 0 is the default bucket, which the click handler treats
	 * as the add button rather than an album.
	 */
	private ArrayList<PhotoUpImageBucket> CheckarrayList;
	// 显示图片
	public ImageView img, imgplus;
	private AlbumHelper photoHelper;
	private List<PhotoUpImageBucket> albumList;
	private View popView;
	private LinearLayout ll_popup;

	private String mTitle = "Default";

	public boolean iscreate = true;

	private PopupWindow pop = null;

	SharedPreferences sp_account;
	private String user_account;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab2_new);
		sp_account = getSharedPreferences("userInfo",
				android.content.Context.MODE_PRIVATE);
		// Account saved by the login screen, empty when none was saved; it scopes every sync
		// database query here.
		user_account = sp_account.getString("account", "");
		initpop();
		gridView = (GridView) this.findViewById(R.id.sync_gridview);

		adapter = new SyncCatalogAdapter(getApplicationContext());

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 slides the popup panel up and shows the popup anchored at the bottom
				// of the window.
				if (position == 0) {
					Log.i("pop",
							"----------" + ll_popup);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.pop_anmiation_up));
					pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

				} else {
					Intent intent = new Intent(getApplicationContext(),
							AlbumItemActivity.class);
					// position maps straight into CheckarrayList because the adapter was given
					// that same list.
					intent.putExtra("imagelist",
							(Serializable) CheckarrayList.get(position));
					startActivity(intent);
				}

			}
		});
	}

	public void initdata() {
		// A fresh cursor is fetched per call; the callback walks it once from the start with
		// moveToNext.
		mCursor = syncService.getAll(user_account);// 获得同步目录的数据

		// 获得所有的图库目录信息
		photoHelper = AlbumHelper.getHelper();
		photoHelper.init(getApplicationContext());
		photoHelper.setGetAlbumList(new AlbumHelper.GetAlbumList() {

			@Override
			public void getAlbumList(List<PhotoUpImageBucket> list) {
				albumList = list;
				// Debug log only, guarded so that a second bucket with at least one image exists.
				if (albumList.size() > 1 && !albumList.get(1).imageList.isEmpty()) {
					Log.i("checklist", "list1.get(1).imageList.get(0).getTitle()"+albumList.get(1).imageList.get(0).getTitle());
				}
				// An empty album list leaves CheckarrayList empty and the cursor unread.
				if (albumList.size() != 0) {
					// 先将默认更新添加至集合
					CheckarrayList.add(albumList.get(0));
					while (mCursor.moveToNext()) {
						// Takes the last "/" segment of directory_path, e.g. "/sdcard/DCIM/Camera"
						// gives "Camera"; String.split drops trailing empty strings, so
						// "/sdcard/DCIM/Camera/" also gives "Camera".
						String folderName = mCursor
								.getString(
										mCursor.getColumnIndex("directory_path"))
								.split("/")[mCursor
								.getString(
										mCursor.getColumnIndex("directory_path"))
								.split("/").length - 1];
						boolean found = false;
						for (int i = 0; i < albumList.size(); i++) {

							// Every bucket with a matching name is added, so the same name in two
							// buckets yields two grid entries.
							if (albumList.get(i).bucketName.equals(folderName)) {
								CheckarrayList.add(albumList.get(i));
								found = true;
							}
						}
						// Only a record whose folder is in no bucket is dropped, by the path and account it is stored under.
						if (!found) {
							syncService.deleate(mCursor.getString(mCursor.getColumnIndex("directory_path")), user_account);
						}
					}
				}
				adapter.setArrayList(CheckarrayList);
				adapter.notifyDataSetChanged();
			}

		});
		photoHelper.execute(false);


	}

	public void init() {
		// Resets the list and opens the sync database; called from each onStart, so each start
		// works on fresh state.
		CheckarrayList = new ArrayList<PhotoUpImageBucket>();
		helper = new DBHelper(getApplicationContext());
		syncService = new SyncFileHelper(helper.getReadableDatabase());
		findViewById(R.id.tab2_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tab1_BackupActivity.this.finish();
			}
		});

	}

	public void camera() {

		// Item 1 ("视频") opens the video picker; any other index opens the album picker.
		final CharSequence[] items = { "图片", "视频" };
		AlertDialog dlg = new AlertDialog.Builder(getApplicationContext())
				.setTitle("选择上传的文件")
				.setItems(items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {
						if (item == 1) {
							Intent intent = new Intent(
									getApplicationContext(),
									VideoActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									getApplicationContext(),
									AlbumsActivity.class);
							startActivity(intent);
						}
					}
				}).create();

		dlg.show();

	}
	@Override
	public void onStart() {
		super.onStart();
		// init must run before initdata, which uses syncService and CheckarrayList.
		init();
		initdata();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the list already holds entries, meaning the callback from onStart has
		// run; a new list and adapter keep initdata from appending a second copy.
		if (CheckarrayList.size() != 0) {
			CheckarrayList = new ArrayList<PhotoUpImageBucket>();// 清空集合
			adapter = new SyncCatalogAdapter(getApplicationContext());
			gridView.setAdapter(adapter);
			initdata();
		}

		// 百度统计
		StatService.onResume(Tab1_BackupActivity.this);

	}
	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(Tab1_BackupActivity.this);
	}

	public void initpop() {
		LayoutInflater layoutInflater = getLayoutInflater();
		pop = new PopupWindow(getApplicationContext());
		popView = layoutInflater.inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) popView.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so outside touches and the back key can dismiss the popup,
		// which PopupWindow needs on older platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(popView);

		RelativeLayout parentlay = (RelativeLayout) popView
				.findViewById(R.id.parent);
		Button videoButton = (Button) popView.findViewById(R.id.item_popupwindows_video);
		Button photoButton = (Button) popView.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button) popView.findViewById(R.id.item_popupwindows_cancel);

		// Only the video, photo and cancel choices of the shared popup layout are offered here.
		popView.findViewById(R.id.ll_pop_plane).setVisibility(View.GONE);

		// Each way of closing the popup also clears the slide-up animation on the panel.
		parentlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		videoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent videoIntent = new Intent(
						getApplicationContext(),
						VideoActivity.class);
				startActivity(videoIntent);
				// The picker opens with a custom transition and the popup is dismissed behind it.
				overridePendingTransition(R.anim.pop_anmiation,
						R.anim.pop_anmiationend);
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		photoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent albumsIntent = new Intent(
						getApplicationContext(),
						AlbumsActivity.class);
				startActivity(albumsIntent);
				overridePendingTransition(R.anim.pop_anmiation,
						R.anim.pop_anmiationend);
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
	}
}
