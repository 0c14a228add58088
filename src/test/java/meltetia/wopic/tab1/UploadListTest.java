/*
 * Drives the upload list opened by the first tab's list button. Files are queued straight into
 * UploadManager, and each row's status text is read after the list lays out. The "WiFi only"
 * preference holds uploads in the waiting state, so the tests can stop and resume one row or all
 * rows before anything is sent. A port with no listener, or a session replaced on the server, ends
 * an upload as a failure, and a resumed row is sent again.
 */
package meltetia.wopic.tab1;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;
import meltetia.wopic.activity.WoMainActivity;
import meltetia.wopic.service.UploadManager;
import meltetia.wopic.service.UploadService;

import static meltetia.wopic.tab1.CameraUploadTest.waitUploaded;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 1st tab's list button shows the queued uploads; stop / resume all and one. */
public class UploadListTest extends AppTest {
	/**
	 * Set by queue, and read by the waits in the tests.
	 */
	private UploadManager uploads;

	/**
	 * Each file holds 2048 zero bytes and is queued under its own name with the same fixed time
	 * string.
	 */
	private void queue(String... names) throws Exception {
		uploads = UploadService.getUploadManager(app);
		for (String name : names) {
			File file = new File(tmp.getRoot(), name);
			Files.write(file.toPath(), new byte[2048]);
			uploads.addNewUpload(file.getPath(), name, "2024-01-02 03:04:05", true, false, null);
		}
	}

	/** With "WiFi only" on, uploads wait: there is no WiFi here. */
	private void wifiOnly(boolean on) {
		// Stored under "wifi_status" in the "user" preferences, a separate file from "userInfo".
		app.getSharedPreferences("user", 0).edit().putBoolean("wifi_status", on).commit();
	}

	private static Uplist_Fragment open(WoMainActivity main) {
		view(main, R.id.tab1_btn3).performClick();
		return open(main, Uplist_Fragment.class);
	}

	/** Lets the list lay out its rows, then gives row i's view. */
	private static View row(Uplist_Fragment list, int i) {
		// Fifty milliseconds of fake time let the list rebind its rows before one is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return ((ListView) view(list, R.id.lv_uplist)).getChildAt(i);
	}

	private static String status(Uplist_Fragment list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.tv_uplist_status)).getText().toString();
	}

	@Test
	public void rowsShowTheQueueAndStopResumeOneAndAll() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		wifiOnly(true);
		queue("one.jpg", "two.jpg");
		Uplist_Fragment list = open(main);
		assertEquals("one.jpg", ((TextView) row(list, 0).findViewById(R.id.tv_uplist_name)).getText().toString());
		// Tapping a row's button stops only that upload; the other row keeps waiting.
		row(list, 0).findViewById(R.id.iv_uplist_continue).performClick();
		assertEquals("停止上传", status(list, 0));
		assertEquals("等待上传", status(list, 1));
		row(list, 0).findViewById(R.id.iv_uplist_continue).performClick();
		assertEquals("等待上传", status(list, 0));
		Button all = (Button) view(list, R.id.btn_updlist_stopresume);
		all.performClick();
		// Stopping all flips the button's label to its start-all text.
		assertEquals("全部开始", all.getText().toString());
		assertEquals("停止上传", status(list, 0));
		assertEquals("停止上传", status(list, 1));
		// With "WiFi only" off, resuming all lets both uploads finish at full progress.
		wifiOnly(false);
		all.performClick();
		assertEquals("全部停止", all.getText().toString());
		waitUploaded(uploads);
		for (int i = 0; i < 2; i++) {
			assertEquals("上传成功", status(list, i));
			assertEquals(100, ((ProgressBar) row(list, i).findViewById(R.id.pb_uplist_process)).getProgress());
		}
	}

	@Test
	public void failedUploadIsShownAndSentAgainOnResume() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		// Closing the socket frees a port that nothing listens on, so the upload's connection
		// fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		app.getSharedPreferences("userInfo", 0).edit().putString("IP_Port", "" + closed.getLocalPort()).commit();
		queue("lost.jpg");
		waitUntil(() -> uploads.getUploadInfo(0).getState().name().equals("FAILURE"));
		Uplist_Fragment list = open(main);
		assertEquals("上传失败", status(list, 0));
		// With the real port restored, the row's button sends the failed upload again until it
		// succeeds.
		app.getSharedPreferences("userInfo", 0).edit().putString("IP_Port", "" + server.port()).commit();
		row(list, 0).findViewById(R.id.iv_uplist_continue).performClick();
		waitUploaded(uploads);
		assertEquals("上传成功", status(list, 0));
	}

	@Test
	public void uploadTheServerRefusesEndsAsFailure() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		seedFiles("user", "user123", null);   // a login elsewhere replaces this session
		queue("refused.jpg");
		waitUntil(() -> uploads.getUploadInfo(0).getState().name().equals("FAILURE"));
		assertEquals("上传失败", status(open(main), 0));
	}
}
