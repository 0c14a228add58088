/*
 * Drives the first tab's camera actions. The "+" popup leads to a chooser; the started capture
 * intent is answered with a file written to its EXTRA_OUTPUT path; an upload prompt follows. Only
 * a successful capture that is confirmed queues an upload in UploadManager. The public helpers
 * that wait on upload states and on the timeline are shared with the other upload tests.
 */
package meltetia.wopic.tab1;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;
import meltetia.wopic.activity.WoMainActivity;
import meltetia.wopic.service.UploadManager;
import meltetia.wopic.service.UploadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 1st tab's "+" -> 拍照 / 录制视频, the capture answered, 是否上传 -> uploaded. */
public class CameraUploadTest extends AppTest {

	/** Waits until every queued upload has succeeded. */
	public static void waitUploaded(UploadManager uploads) throws Exception {
		// Compares each upload's state by enum name; an empty queue counts as done at once.
		waitUntil(() -> {
			for (int i = 0; i < uploads.getUploadInfoListCount(); i++)
				if (!uploads.getUploadInfo(i).getState().name().equals("SUCCESS")) return false;
			return true;
		});
	}

	/** Taps the timeline's refresh and waits until its groups show each named file. */
	public static void waitInTimeline(WoMainActivity main, String... names) throws Exception {
		// One refresh is sent, and then the adapter is polled until it fills.
		view(main, R.id.tab1_image_refresh).performClick();
		waitUntil(() -> {
			// The adapter may still be null before the first load, so the loop checks for null
			// first.
			ListAdapter groups = ((ListView) view(main, R.id.lv_tab1)).getAdapter();
			String shown = "";
			// Joins the string forms of every group, then looks for "/name" so that one name
			// cannot match the tail of another.
			for (int i = 0; groups != null && i < groups.getCount(); i++) shown += groups.getItem(i);
			for (String name : names) if (!shown.contains("/" + name)) return false;
			return true;
		});
	}

	/** Taps "+" -> 拍照 or 录制视频 and answers the capture with a file, as the camera app would. */
	private File capture(WoMainActivity main, int which, int resultCode) throws Exception {
		// Option which of the chooser is clicked; the tests use 0 for a photo and 1 for a video.
		view(main, R.id.tab1_btn2).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo_camera).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		// The app asks the camera for a result and names the output file itself; the test writes 4
		// bytes there before replying.
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(file.toPath(), new byte[] { 1, 2, 3, 4 });
		// The resultCode passed here decides whether the upload prompt appears.
		shadowOf(main).receiveResult(camera, resultCode, null);
		return file;
	}

	private static void answer(int button) {
		// Idling the main looper runs the work the button's handler posted before the test reads
		// the queue.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void takenPhotoIsUploadedAndInTheTimeline() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		File photo = capture(main, 0, Activity.RESULT_OK);
		assertEquals("是否上传", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		answer(DialogInterface.BUTTON_POSITIVE);
		UploadManager uploads = UploadService.getUploadManager(app);
		// The queued upload's URL is the path of the captured file.
		assertEquals(photo.getPath(), uploads.getUploadInfo(0).getUploadUrl());
		waitUploaded(uploads);
		waitInTimeline(main, photo.getName());
	}

	@Test
	public void recordedVideoIsQueuedOnlyWhenCapturedAndConfirmed() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		capture(main, 1, Activity.RESULT_CANCELED);
		// A cancelled capture shows no upload prompt, so the latest alert dialog is still the
		// chooser.
		assertFalse("是否上传".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		capture(main, 1, Activity.RESULT_OK);
		// Declining the prompt leaves the queue empty.
		answer(DialogInterface.BUTTON_NEGATIVE);
		UploadManager uploads = UploadService.getUploadManager(app);
		assertEquals(0, uploads.getUploadInfoListCount());
		File video = capture(main, 1, Activity.RESULT_OK);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(video.getName().endsWith(".mp4"));
		// A confirmed video keeps its generated .mp4 name as the upload's file name.
		assertEquals(video.getName(), uploads.getUploadInfo(0).getFileName());
		waitUploaded(uploads);
	}
}
