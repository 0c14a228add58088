/*
 * Covers the version check of the 4th tab. putVersion posts a package of zero bytes to the server,
 * as the upload row would. The check then offers that version, and the app downloads it, shows a
 * progress notification and refuses it because it is not signed like the app. The other tests
 * cover the "newest" answer, a device with no mobile network, and a second check during a download
 * that then fails. checkOffersUpdate needs the dialog that was latest before, so it can tell the
 * new offer apart.
 */
package meltetia.wopic.tab4;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import meltetia.wopic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 检查新版本 on the 4th tab, and the branches of the check. */
public class UpdateTest extends Tab4Test {

	@Before
	public void sdCard() {
		// Marked mounted so the app can write the package to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void newerVersionIsDownloadedWithProgressAndRefusedWhenNotSignedLikeTheApp() throws Exception {
		// The app refuses this version once downloaded, since its package is not signed like the
		// app.
		putVersion("1.1");
		openTab4("user", "user123");
		// Null as the earlier dialog, because no dialog has been opened yet.
		Dialog offer = checkOffersUpdate(null);
		assertEquals("\u8bf7\u5347\u81f3\u65b0\u7248\u672c" + "1.1", ((TextView) offer.findViewById(R.id.dialog4_title)).getText().toString());
		assertEquals("fixes", ((TextView) offer.findViewById(R.id.dialog4_updateContent)).getText().toString());
		offer.findViewById(R.id.positiveButton).performClick();

		// one task at a time, to see the progress notification before the package check ends it
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		File apk = new File(Environment.getExternalStorageDirectory(), "WoPic/WoPic1.1.apk");
		// -1 means no progress was seen; it ends as the last value read while the file existed.
		int progress = -1;
		// Ten seconds, checked on each pass.
		long end = System.currentTimeMillis() + 10000;
		while (!ShadowToast.showedToast("安装包校验失败")) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs one main-looper task per pass so the notification can be read between steps,
			// before the package check removes it.
			shadowOf(Looper.getMainLooper()).runOneTask();
			Notification note = shadowOf(notes).getNotification(Tab4_Fragment.NOTIFICATION_START);
			if (note != null && apk.exists()) progress = note.extras.getInt(Notification.EXTRA_PROGRESS);
			Thread.sleep(5);
		}
		// The last progress seen before the refusal must be 100, so the whole file was counted.
		assertEquals(100, progress);
		assertFalse("the refused package is deleted", apk.exists());
		assertNull(shadowOf(notes).getNotification(Tab4_Fragment.NOTIFICATION_START));
		assertNull("no installer opened", shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void noNewerVersionSaysThisIsTheNewest() throws Exception {
		openTab4("user", "user123");
		tapRow(Tab4_Fragment.ITEM_UPDATE_VERSION);
		// No version has been uploaded in this test, so the check answers that this is the newest.
		waitToast("\u5f53\u524d\u7248\u672c\u4e3a\u6700\u65b0\u7248");
	}

	@Test
	public void wifiOnlyDeviceWithoutMobileRadioChecksTheNetworkAndTheVersion() throws Exception {
		ConnectivityManager con = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null entry for TYPE_MOBILE stands for a device without a mobile radio; the check must
		// still go on over WiFi.
		shadowOf(con).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(con).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		openTab4("user", "user123"); // the main screen's timeline checks the network first
		tapRow(Tab4_Fragment.ITEM_UPDATE_VERSION);
		waitToast("\u5f53\u524d\u7248\u672c\u4e3a\u6700\u65b0\u7248");
	}

	@Test
	public void checkDuringADownloadSaysDownloadingAndAFailedDownloadEndsItsNotificationAndCanBeTriedAgain() throws Exception {
		putVersion("1.1");
		openTab4("user", "user123");
		// The tab downloads from the address its 服务器设置 row saved: a server that sends the start of
		// the package and then drops the connection. The version check reads the setting anew, so it is
		// pointed back at the server stand-in.
		ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		tapRow(Tab4_Fragment.ITEM_CHANGE_SERVER);
		Dialog setting = ShadowDialog.getLatestDialog();
		((EditText) setting.findViewById(R.id.dialog2_row_2_text)).setText(String.valueOf(dropping.getLocalPort()));
		setting.findViewById(R.id.positiveButton).performClick();
		// Confirming the dialog saved the dropping port. Overwriting only IP_Port afterwards sends
		// the check to the real server while the download keeps the saved address.
		app.getSharedPreferences("userInfo", 0).edit().putString("IP_Port", String.valueOf(server.port())).commit();

		// The setting dialog is still the latest, so it is passed to make the wait look for a new
		// offer.
		Dialog offer = checkOffersUpdate(setting);
		offer.findViewById(R.id.positiveButton).performClick();
		waitToast("\u5f00\u59cb\u4e0b\u8f7d\uff0c\u901a\u77e5\u680f\u67e5\u770b\u8fdb\u5ea6");
		// Blocks until the app connects for the download, which it does after the start toast.
		Socket conn = dropping.accept();
		// The header promises 100000 bytes but only 10 are sent, so the download stays in
		// progress.
		conn.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n0123456789".getBytes());
		final NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> shadowOf(notes).getNotification(Tab4_Fragment.NOTIFICATION_START) != null);
		tapRow(Tab4_Fragment.ITEM_UPDATE_VERSION);
		waitToast("\u6b63\u5728\u4e0b\u8f7d\u4e2d");
		// The offer is still the latest dialog, so the check during a download opened none.
		assertTrue(ShadowDialog.getLatestDialog() == offer);

		// Closing before the promised length arrives makes the download fail.
		conn.close();
		dropping.close();
		waitToast("\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
		assertNull("the ongoing notification goes", shadowOf(notes).getNotification(Tab4_Fragment.NOTIFICATION_START));
		// Passing the old offer requires a new one, so a failed download allows another try.
		checkOffersUpdate(offer);
	}

	/** Puts a version on the server stand-in as the 4th tab's 上传新版本 does: a package not signed like the app. */
	private void putVersion(String name) throws Exception {
		File apk = tmp.newFile("new.apk");
		// 100000 zero bytes: a file with no valid package signature.
		Files.write(apk.toPath(), new byte[100000]);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uploadFile", apk);
		params.addBodyParameter("version_name", name);
		params.addBodyParameter("version_content", "fixes");
		// A one-element array lets the callbacks set the answer from the anonymous class; null
		// means no answer yet.
		final String[] result = { null };
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://127.0.0.1:" + server.port() + "/apis/index/uploadNewVersion",
				params, new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> info) {
						result[0] = info.result;
					}

					public void onFailure(HttpException e, String msg) {
						result[0] = msg;
					}
				});
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		// The server's answer is the assertion message, so a refusal shows why.
		assertTrue(result[0], result[0].contains("\"res\":\"true\""));
	}
}
