/*
 * Drives the video player activity started from a timeline video, from a live RTMP link, and from
 * a host that cuts the download short. The tests read the path set on the VideoView's shadow, and
 * fire its prepared and error listeners by hand. A background check finds the player's clock
 * thread by reflection. A download that finishes becomes the source the next time the same intent
 * opens the player; a download cut off leaves no file, so streaming continues from the URL.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.*;
import android.widget.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;

import static meltetia.wopic.activity.ImageViewerTest.assertLinkShared;
import static meltetia.wopic.tab1.TimelineTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The video player, from a timeline video or a live / on-demand link. */
public class VideoViewerTest extends AppTest {

	/**
	 * Shadow of the player's VideoView, which records the path set on it and the listeners
	 * registered.
	 */
	static ShadowVideoView player(Activity video) {
		return shadowOf((VideoView) video.findViewById(R.id.surface_view));
	}

	/** Whether a thread that player started (its clock) still runs. */
	static boolean ticking(Activity video) throws Exception {
		// Scans every live thread for one whose class is nested inside Tab1_DisplayVideoActivity
		// (binary name "Outer$..."), then checks its synthetic this$0 field. That field is the
		// enclosing instance; only a match with this exact activity counts, so threads of other
		// player instances and static nested thread classes are ignored.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!t.getClass().getName().startsWith(Tab1_DisplayVideoActivity.class.getName() + "$")) continue;
			for (Field outer : t.getClass().getDeclaredFields()) {
				outer.setAccessible(true);
				if (outer.getName().equals("this$0") && outer.get(t) == video) return true;
			}
		}
		return false;
	}

	@Test
	public void playsSharesAndDownloadsThenPlaysTheLocalCopy() throws Exception {
		seedFiles("user", "user123", "2024-03-01", "v1.mp4");
		Activity main = mainScreen("user", "user123");
		timeline(main, 0);
		pickType(main, R.id.tab1_more_menulist_video);
		GridView grid = grid(timeline(main, 1), 0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		// Keeps the controller so the activity can be paused, stopped and destroyed later.
		ActivityController<Tab1_DisplayVideoActivity> first = Robolectric.buildActivity(Tab1_DisplayVideoActivity.class, open).setup();
		Activity video = first.get();
		// The stream URL is built from the stub server's port and the upload path of the seeded
		// day and user.
		assertEquals("http://127.0.0.1:" + server.port() + "/upload/1004/20240301/v1.mp4", player(video).getVideoPath());
		// A loading dialog stays up until the player reports it is prepared; the listener is
		// called by hand with a null player.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		player(video).getOnPreparedListener().onPrepared(null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		video.findViewById(R.id.mediacontroller_more).performClick();
		assertLinkShared(video, server.port());

		video.findViewById(R.id.mediacontroller_download).performClick();
		waitToast("下载完成，当前播放本地视频");
		File local = new File(Environment.getExternalStorageDirectory(), "WoPic/video/v1.mp4");
		// The finished local copy must hold all 3 bytes of the seeded video.
		assertEquals(3, local.length());
		// The clock thread runs while the activity is alive and must end once the activity is
		// destroyed.
		assertTrue(ticking(video));
		first.pause().stop().destroy();
		waitUntil(() -> !ticking(video));

		// Reopening with the same intent plays the downloaded file instead of the URL, and a toast
		// says so.
		Activity again = Robolectric.buildActivity(Tab1_DisplayVideoActivity.class, open).setup().get();
		assertEquals(local.getPath(), player(again).getVideoPath());
		assertEquals("当前播放本地视频", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void liveLinkRefusesShareAndDownloadAndClosesWhenSilentOrBroken() throws Exception {
		Intent live = new Intent(RuntimeEnvironment.getApplication(), Tab1_DisplayVideoActivity.class)
				.putExtra("displayUrl", "rtmp://127.0.0.1/live/one");   // as LiveActivity / RecordActivity open it
		Activity silent = Robolectric.buildActivity(Tab1_DisplayVideoActivity.class, live).setup().get();
		assertEquals("rtmp://127.0.0.1/live/one", player(silent).getVideoPath());
		silent.findViewById(R.id.mediacontroller_more).performClick();
		assertEquals("直播暂不支持分享", ShadowToast.getTextOfLatestToast());
		silent.findViewById(R.id.mediacontroller_download).performClick();
		assertEquals("直播暂不支持下载", ShadowToast.getTextOfLatestToast());
		// Eight seconds of fake time pass with no prepare callback, so the player gives up, shows
		// the no-response toast and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals("暂无响应", ShadowToast.getTextOfLatestToast());
		assertTrue(silent.isFinishing());

		Activity broken = Robolectric.buildActivity(Tab1_DisplayVideoActivity.class, live).setup().get();
		// Any error from a live stream ends the activity with the signal-lost toast.
		player(broken).getOnErrorListener().onError(null, 1, 0);
		assertEquals("直播信号中断", ShadowToast.getTextOfLatestToast());
		assertTrue(broken.isFinishing());
	}

	/** The video's host sends 4 of its 100 bytes, then drops the connection. */
	@Test
	public void aDownloadCutOffLeavesNoLocalCopy() throws Exception {
		// Port 0 lets the system choose a free local port for this one-shot HTTP host.
		ServerSocket half = new ServerSocket(0);
		CountDownLatch cut = new CountDownLatch(1);
		new Thread(() -> {
			try (Socket c = half.accept()) {
				// The header promises 100 bytes, but only the 4 bytes of "half" follow, so the
				// client keeps waiting for more.
				c.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nhalf".getBytes());
				// Holds the connection open until the test has seen the partial file;
				// try-with-resources then closes the socket.
				cut.await();
			} catch (Exception e) {
				// the test sees the file
			}
		}).start();
		String url = "http://127.0.0.1:" + half.getLocalPort() + "/upload/1004/20240301/cut.mp4";
		// Extras the player reads: the stream URL, the share endpoint, and the one-item URL and id
		// lists used for sharing and download.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), Tab1_DisplayVideoActivity.class)
				.putExtra("displayUrl", url).putExtra("shareUrl", "http://127.0.0.1:" + server.port() + "/apis/index/getShareLinkAndPWD")
				.putStringArrayListExtra("imgUrls", new ArrayList<String>(Arrays.asList(url)))
				.putStringArrayListExtra("displayIDs", new ArrayList<String>(Arrays.asList("1")));
		Robolectric.buildActivity(Tab1_DisplayVideoActivity.class, open).setup().get()
				.findViewById(R.id.mediacontroller_download).performClick();
		File local = new File(Environment.getExternalStorageDirectory(), "WoPic/video/cut.mp4");
		// The 4 received bytes reach the disk while the connection is still open.
		waitUntil(() -> local.length() == 4);
		cut.countDown();
		// After the cut, the partial file is deleted rather than kept as a local copy.
		waitUntil(() -> !local.exists());
		// With no local copy, a new player streams from the URL again.
		assertEquals(url, player(Robolectric.buildActivity(Tab1_DisplayVideoActivity.class, open).setup().get()).getVideoPath());
		half.close();
	}
}
