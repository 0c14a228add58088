/*
 * Covers picking images from an album and queueing them for upload. Before each test it installs
 * media-store rows for four images, three under DCIM/Camera and one under Pictures/Shots, and
 * keeps the paths of a and d. The first test goes from the main screen's "+" popup through the
 * album list into the first album, ticks two images, confirms, and expects both screens to close,
 * two queued uploads and both files in the timeline. The second test checks untick-by-retap, the
 * refusal of an empty pick, and that an already queued image shows ticked and is not queued again.
 */
package meltetia.wopic.activity;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;
import meltetia.wopic.service.UploadManager;
import meltetia.wopic.service.UploadService;

import static meltetia.wopic.tab1.CameraUploadTest.waitInTimeline;
import static meltetia.wopic.tab1.CameraUploadTest.waitUploaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "+" -> 选择图片 -> an album -> pick images -> uploaded and in the timeline. */
public class AlbumUploadTest extends AppTest {
	/**
	 * Paths returned for images a and d; the tests compare them with upload URLs and use their
	 * file names in the timeline check.
	 */
	private String a, d;

	@Before
	public void images() throws Exception {
		// Must run before the rows below are added.
		MediaStoreRows.install();
		File root = tmp.newFolder("sdcard");
		a = MediaStoreRows.image(new File(root, "DCIM/Camera/a.jpg"), 1000);
		MediaStoreRows.image(new File(root, "DCIM/Camera/b.jpg"), 2000);
		MediaStoreRows.image(new File(root, "Pictures/Shots/c.jpg"), 3000);
		d = MediaStoreRows.image(new File(root, "DCIM/Camera/d.jpg"), 4000);
	}

	/** Waits for the two albums, taps the first and opens the images screen it starts. */
	private static AlbumItemActivity openFirst(Tab1_AlbumsActivity albums) throws Exception {
		ListView list = (ListView) view(albums, R.id.albums_list);
		// The images sit in two folders, hence two albums; the list fills asynchronously, so the
		// test waits while the looper is drained.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(0);
		return open(albums, AlbumItemActivity.class);
	}

	private static void tap(AlbumItemActivity images, int position) {
		shadowOf((GridView) view(images, R.id.album_item_gridv)).performItemClick(position);
	}

	@Test
	public void pickedImagesAreUploadedAndInTheTimeline() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		view(main, R.id.tab1_btn2).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		Tab1_AlbumsActivity albums = open(main, Tab1_AlbumsActivity.class);
		AlbumItemActivity camera = openFirst(albums);
		// Positions 0 and 2 of the first album are the images the timeline check names, a and d.
		tap(camera, 0);
		tap(camera, 2);
		view(camera, R.id.sure).performClick();
		// A successful confirm finishes both the image grid and the album list under it.
		assertTrue(camera.isFinishing() && albums.isFinishing());
		UploadManager uploads = UploadService.getUploadManager(app);
		assertEquals(2, uploads.getUploadInfoListCount());
		waitUploaded(uploads);
		waitInTimeline(main, new File(a).getName(), new File(d).getName());
	}

	@Test
	public void queuedImagesStayCheckedAndNothingPickedIsRefused() throws Exception {
		login("user", "user123");
		AlbumItemActivity camera = openFirst(Robolectric.buildActivity(Tab1_AlbumsActivity.class).setup().get());
		tap(camera, 0);
		// The second tap on the same cell unticks it, leaving nothing picked.
		tap(camera, 0);
		view(camera, R.id.sure).performClick();
		// An empty pick is refused with a toast and the grid stays open.
		assertEquals("请选择需要上传的文件", ShadowToast.getTextOfLatestToast());
		assertFalse(camera.isFinishing());
		tap(camera, 0);
		view(camera, R.id.sure).performClick();
		UploadManager uploads = UploadService.getUploadManager(app);
		// The queued entry's upload URL is the local path of image a.
		assertEquals(a, uploads.getUploadInfo(0).getUploadUrl());
		// Rebuilding the grid from the same intent shows how it marks images already in the queue.
		AlbumItemActivity again = Robolectric.buildActivity(AlbumItemActivity.class, camera.getIntent()).setup().get();
		GridView grid = (GridView) view(again, R.id.album_item_gridv);
		assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.check)).isChecked());
		assertFalse(((CheckBox) grid.getChildAt(1).findViewById(R.id.check)).isChecked());
		// Tapping the queued image and confirming adds no second entry: the count stays 1 and the
		// screen stays open.
		tap(again, 0);
		view(again, R.id.sure).performClick();
		assertEquals(1, uploads.getUploadInfoListCount());
		assertFalse(again.isFinishing());
		// Lets the queued upload finish while the server is still running.
		waitUploaded(uploads);
	}
}
