/*
 * Drives the backup-folder grid reached from the fourth tab, against media-store rows for three
 * images in two folders and one video. The first test seeds a sync record for a folder with no
 * media and adds the Camera album. Once its two images have uploaded and the screen restarts, it
 * expects the grid to show Camera as 2/2 and the stale record to be dropped. It then opens that
 * folder and adds the video; unticking Camera leaves only the video in the queue and only the add
 * tile in the grid. The second test shows that a folder recorded for one account is not ticked for
 * another.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;
import meltetia.wopic.helper.DBHelper;
import meltetia.wopic.helper.SyncFileHelper;
import meltetia.wopic.service.UploadManager;
import meltetia.wopic.service.UploadService;
import meltetia.wopic.tab4.Tab4_Fragment;

import static meltetia.wopic.tab1.CameraUploadTest.waitUploaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 4th tab 备份文件夹: folders added, counted, opened and unticked; videos added. */
public class BackupFoldersTest extends AppTest {
	/**
	 * The path of a Camera image, used to derive the folder path, and the video path, compared
	 * with the third upload URL.
	 */
	private String a, video;

	@Before
	public void media() throws Exception {
		MediaStoreRows.install();
		File root = tmp.newFolder("sdcard");
		a = MediaStoreRows.image(new File(root, "DCIM/Camera/a.jpg"), 1000);
		MediaStoreRows.image(new File(root, "DCIM/Camera/b.jpg"), 2000);
		MediaStoreRows.image(new File(root, "Pictures/Shots/c.jpg"), 3000);
		video = MediaStoreRows.video(new File(root, "Movies/v.mp4"), 4000);
	}

	/** Lets the grid lay out its cells, then gives the text of a view in cell i. */
	private static String text(GridView folders, int i, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return ((TextView) folders.getChildAt(i).findViewById(id)).getText().toString();
	}

	/** Taps the "添加目录" tile and then a button of the window it opens; gives the started screen. */
	private static <T extends Activity> T add(GridView folders, int button, Class<T> screen) {
		// Position 0 is the "添加目录" tile, as the first test asserts.
		shadowOf(folders).performItemClick(0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(button).performClick();
		// The popup's activity start is read from the application's record rather than from an
		// activity's.
		return Robolectric.buildActivity(screen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	private static ListView albums(AlbumsActivity screen) throws Exception {
		ListView list = (ListView) view(screen, R.id.albums_list);
		// Only the two image folders count as albums; the video's folder is not listed here.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return list;
	}

	@Test
	public void addedFolderIsQueuedCountedOpenedAndUnticked() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		SyncFileHelper records = new SyncFileHelper(new DBHelper(app).getWritableDatabase());
		// The parent of Camera's parent plus "/Gone" is a folder with no media rows, so the screen
		// has nothing to show for it.
		records.insertSyncRecord(new File(a).getParentFile().getParent() + "/Gone", 1, 0, "false", 0, "user");
		view(main, R.id.id_indicator_four).performClick();
		shadowOf((ListView) view(main, R.id.listView1)).performItemClick(Tab4_Fragment.ITEM_CHANGE_BACKUP);
		// The controller is kept so the screen's lifecycle can be replayed later to reload the
		// grid.
		ActivityController<Tab1_BackupActivity> backup = Robolectric.buildActivity(Tab1_BackupActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		GridView folders = (GridView) view(backup.get(), R.id.sync_gridview);
		// The seeded record does not show as a tile; only the add tile is there.
		waitUntil(() -> folders.getAdapter().getCount() == 1);
		assertEquals("添加目录", text(folders, 0, R.id.addsynctext));

		AlbumsActivity screen = add(folders, R.id.item_popupwindows_Photo, AlbumsActivity.class);
		albums(screen).getChildAt(0).findViewById(R.id.checkAblum).performClick();
		view(screen, R.id.surealbum).performClick();
		UploadManager uploads = UploadService.getUploadManager(app);
		// Ticking Camera and confirming queues both of its images.
		waitUntil(() -> uploads.getUploadInfoListCount() == 2);
		waitUploaded(uploads);
		// Pausing, stopping, restarting and resuming makes the grid read its folders again.
		backup.pause().stop().restart().resume();
		waitUntil(() -> folders.getAdapter().getCount() == 2);
		assertEquals("Camera", text(folders, 1, R.id.sync_directory_path));
		// "2/2" is the two Camera images counted against the two in the folder.
		assertEquals("2/2", text(folders, 1, R.id.sync_total));
		Cursor kept = records.getAll("user");   // the folder that is gone is dropped, Camera kept
		assertTrue(kept.moveToFirst() && kept.getCount() == 1);
		// The only record left carries Camera's full directory path.
		assertEquals(new File(a).getParent(), kept.getString(kept.getColumnIndex("directory_path")));
		shadowOf(folders).performItemClick(1);
		Intent images = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlbumItemActivity.class.getName(), images.getComponent().getClassName());
		AlbumItemActivity shown = Robolectric.buildActivity(AlbumItemActivity.class, images).setup().get();
		assertEquals("Camera", ((TextView) view(shown, R.id.title)).getText().toString());
		// The opened folder shows Camera's two images, a and b.
		assertEquals(2, ((GridView) view(shown, R.id.album_item_gridv)).getAdapter().getCount());

		VideoActivity videos = add(folders, R.id.item_popupwindows_video, VideoActivity.class);
		((ListView) view(videos, R.id.video_list)).getChildAt(0).findViewById(R.id.checkvideo).performClick();
		view(videos, R.id.surevideo).performClick();
		// The video is queued after the two images, so it sits at index 2.
		assertEquals(video, uploads.getUploadInfo(2).getUploadUrl());
		waitUploaded(uploads);

		screen = add(folders, R.id.item_popupwindows_Photo, AlbumsActivity.class);
		CheckBox camera = (CheckBox) albums(screen).getChildAt(0).findViewById(R.id.checkAblum);
		// Camera is shown ticked because it is now recorded as a backup folder.
		assertTrue(camera.isChecked());
		camera.performClick();
		// Unticking drops Camera's two entries and leaves only the video's.
		waitUntil(() -> uploads.getUploadInfoListCount() == 1);
		view(screen, R.id.surealbum).performClick();
		// With nothing ticked, confirming is refused with the same toast as an empty pick.
		assertEquals("请选择需要上传的文件", ShadowToast.getTextOfLatestToast());
		backup.pause().stop().restart().resume();
		// After a reload only the add tile remains, because Camera's record is gone.
		waitUntil(() -> folders.getAdapter().getCount() == 1);
	}

	@Test
	public void foldersAreRecordedPerAccount() throws Exception {
		// Records Camera as a backup folder for the account "user" only.
		new SyncFileHelper(new DBHelper(app).getWritableDatabase())
				.insertSyncRecord(new File(a).getParent(), 2, 0, "false", 0, "user");
		login("other", "other123");
		Tab1_BackupActivity backup = Robolectric.buildActivity(Tab1_BackupActivity.class).setup().get();
		GridView folders = (GridView) view(backup, R.id.sync_gridview);
		waitUntil(() -> folders.getAdapter().getCount() == 1);
		AlbumsActivity screen = add(folders, R.id.item_popupwindows_Photo, AlbumsActivity.class);
		// Logged in as "other", the Camera album is not ticked, since the record belongs to a
		// different account.
		assertFalse(((CheckBox) albums(screen).getChildAt(0).findViewById(R.id.checkAblum)).isChecked());
	}
}
