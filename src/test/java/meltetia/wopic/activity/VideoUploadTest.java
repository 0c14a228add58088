/*
 * Drives video upload from the first tab's "+" menu through the video picker list, using two fake
 * media-store rows. A ticked row's path becomes the upload's URL in the shared UploadManager.
 * Confirming with nothing ticked finishes the picker with a prompt. Reopening the picker shows
 * already queued videos as ticked, and unticking one takes it out of the queue.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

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

import static meltetia.wopic.tab1.CameraUploadTest.waitUploaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "+" -> 视频 -> tick videos -> uploaded; none ticked: 请选择需要上传的文件. */
public class VideoUploadTest extends AppTest {
	/**
	 * Path returned for the first fake video, compared later with the URL of the queued upload.
	 */
	private String first;

	@Before
	public void videos() throws Exception {
		// Fake media-store rows must be installed before any picker activity is built, so that it
		// lists them.
		MediaStoreRows.install();
		File root = tmp.newFolder("sdcard");
		first = MediaStoreRows.video(new File(root, "DCIM/v1.mp4"), 1000);
		MediaStoreRows.video(new File(root, "Movies/v2.mp4"), -1);   // no date taken, as many videos
	}

	/**
	 * Clicks the checkbox inside the given on-screen row, as a user tick would.
	 */
	private static void tick(Activity videos, int row) {
		((ListView) view(videos, R.id.video_list)).getChildAt(row).findViewById(R.id.checkvideo).performClick();
	}

	@Test
	public void tickedVideoIsUploaded() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		view(main, R.id.tab1_btn2).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_video).performClick();
		Tab1_VideoActivity videos = open(main, Tab1_VideoActivity.class);
		// Both rows are listed, including the video with no date taken.
		assertEquals(2, ((ListView) view(videos, R.id.video_list)).getAdapter().getCount());
		// 1536 / 1024 = 1.5, shown with two decimals and the KB unit.
		assertEquals("1.50KB", ((TextView) ((ListView) view(videos, R.id.video_list)).getChildAt(0)
				.findViewById(R.id.video_size)).getText().toString());   // 1536 bytes
		tick(videos, 0);
		view(videos, R.id.surevideo).performClick();
		// Only the ticked row is queued, and the queue holds its path as the upload URL.
		assertEquals("正在上传", ShadowToast.getTextOfLatestToast());
		UploadManager uploads = UploadService.getUploadManager(app);
		assertEquals(first, uploads.getUploadInfo(0).getUploadUrl());
		assertEquals(1, uploads.getUploadInfoListCount());
		waitUploaded(uploads);
	}

	@Test
	public void nothingTickedIsRefusedAndUntickingDropsAQueuedVideo() throws Exception {
		login("user", "user123");
		// The picker is built directly after login, without going through the main screen.
		Tab1_VideoActivity videos = Robolectric.buildActivity(Tab1_VideoActivity.class).setup().get();
		view(videos, R.id.surevideo).performClick();
		assertEquals("请选择需要上传的文件", ShadowToast.getTextOfLatestToast());
		// With nothing ticked, the picker closes as well as showing the prompt.
		assertTrue(videos.isFinishing());
		UploadManager uploads = UploadService.getUploadManager(app);
		videos = Robolectric.buildActivity(Tab1_VideoActivity.class).setup().get();
		tick(videos, 1);
		view(videos, R.id.surevideo).performClick();
		assertEquals(1, uploads.getUploadInfoListCount());
		// A freshly built picker shows the queued second video as already ticked, so tapping it
		// again unticks it.
		videos = Robolectric.buildActivity(Tab1_VideoActivity.class).setup().get();
		assertTrue(((CheckBox) ((ListView) view(videos, R.id.video_list)).getChildAt(1).findViewById(R.id.checkvideo)).isChecked());
		tick(videos, 1);
		// Unticking in the picker removes the queued upload, leaving the queue empty.
		assertEquals(0, uploads.getUploadInfoListCount());
		// VideoActivity uses the same list and button ids, so the same helpers can tick and
		// confirm the video there to queue it again.
		VideoActivity backup = Robolectric.buildActivity(VideoActivity.class).setup().get();
		tick(backup, 1);
		view(backup, R.id.surevideo).performClick();
		assertEquals(1, uploads.getUploadInfoListCount());
		waitUploaded(uploads);
	}
}
