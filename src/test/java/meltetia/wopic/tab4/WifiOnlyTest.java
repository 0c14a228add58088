/*
 * Checks the 4th tab's WiFi-only switch. The test turns it on with no WiFi, queues an upload and
 * sees it wait, then makes WiFi active and broadcasts the connectivity change, after which the
 * upload must finish.
 */
package meltetia.wopic.tab4;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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

/** The 4th tab's 仅WiFi下上传 switch on and no WiFi: uploads wait until WiFi comes. */
public class WifiOnlyTest extends AppTest {

	@Test
	public void uploadsWaitForWifi() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		view(main, R.id.id_indicator_four).performClick();
		// Fifty milliseconds of the main looper lay out the list, so getChildAt can return the
		// switch row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		((ListView) view(main, R.id.listView1)).getChildAt(Tab4_Fragment.ITEM_CHANGE_WIFI)
				.findViewById(R.id.checkbox1).performClick();
		assertEquals("仅WiFi传输开启，传输将不会耗费流量", ShadowToast.getTextOfLatestToast());
		File photo = new File(tmp.getRoot(), "wait.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		UploadManager uploads = UploadService.getUploadManager(app);
		uploads.addNewUpload(photo.getPath(), photo.getName(), "2024-01-02 03:04:05", true, false, null);
		// Gives the upload worker time to decide, and the idle then runs anything it posted,
		// before the state is read.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// With no WiFi the queued upload stays WAITING rather than starting.
		assertEquals("WAITING", uploads.getUploadInfo(0).getState().name());
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The app resumes waiting uploads only when it hears this broadcast after WiFi becomes
		// active.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitUploaded(uploads);
	}
}
