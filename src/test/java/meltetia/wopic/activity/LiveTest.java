/*
 * Drives the live-stream list and the video player against the test server that Screens' post
 * fills. The first test adds two lives and reaches the list through the main screen's More popup.
 * It checks the list's order, then taps a row and checks that the list finishes and the player
 * opens with that row's link. The other tests start the player directly with a displayUrl extra to
 * check its share and download refusals, its no-answer timeout and its error handling. All timing
 * is driven by advancing Robolectric's main looper with idleFor.
 */
package meltetia.wopic.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import meltetia.wopic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveTest extends Screens {

	/** More -> 直播 lists the server's lives, the newest first; a tap plays that stream. */
	@Test
	public void liveListPlaysTappedStream() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		post("/apis/index/addLive", "live_name", "一号机位", "live_link", "rtmp://127.0.0.1/live/one");
		post("/apis/index/addLive", "live_name", "二号机位", "live_link", "rtmp://127.0.0.1/live/two");
		// tab1_btn1 opens a popup window, so the menu entry is reached through the application's
		// latest popup and not through the activity's own views.
		main.findViewById(R.id.tab1_btn1).performClick();
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tab1_more_menulist_live).performClick();
		LiveActivity live = open(main, LiveActivity.class);
		final ListView list = live.findViewById(R.id.lv_activity_live);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 holds the live added second, so the list shows the newest entry first, and row 1's
		// location text carries the first live's link.
		assertEquals("二号机位", text(row(list, 0), R.id.tv_updlist_name));
		assertEquals("rtmp://127.0.0.1/live/one", text(row(list, 1), R.id.tv_updlist_location));

		shadowOf(list).performItemClick(1);
		assertTrue(live.isFinishing());
		Tab1_DisplayVideoActivity player = open(live, Tab1_DisplayVideoActivity.class);
		VideoView video = player.findViewById(R.id.surface_view);
		assertEquals("rtmp://127.0.0.1/live/one", shadowOf(video).getVideoPath());
		// Calling the prepared callback by hand stands for the stream starting. After 9 s of
		// looper time the player is still open, which is past the limit that closes an unprepared
		// player in the next test, so preparing keeps that timeout from closing it.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertTrue(video.isPlaying());
		assertFalse(player.isFinishing());
	}

	/** An entry whose link the server left empty opens nothing, and the list stays. */
	@Test
	public void entryWithoutLinkOpensNothing() throws Exception {
		tapEntryWithoutLink("live", "备用机位", LiveActivity.class);
	}

	/** A live stream can't be shared or downloaded; no answer within 8 s closes the player. */
	@Test
	public void silentStreamClosesPlayer() throws Exception {
		Tab1_DisplayVideoActivity player = Robolectric.buildActivity(Tab1_DisplayVideoActivity.class,
				new Intent().putExtra("displayUrl", "rtmp://127.0.0.1/live/one")).setup().get();
		player.findViewById(R.id.mediacontroller_more).performClick();
		assertEquals("直播暂不支持分享", ShadowToast.getTextOfLatestToast());
		player.findViewById(R.id.mediacontroller_download).performClick();
		assertEquals("直播暂不支持下载", ShadowToast.getTextOfLatestToast());
		// The player is still open at 7 s and closed by 9 s, so the no-answer limit falls between
		// the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertFalse(player.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("暂无响应", ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}

	/** A player error while a stream plays closes the player: 直播信号中断. */
	@Test
	public void brokenStreamClosesPlayer() throws Exception {
		Tab1_DisplayVideoActivity player = Robolectric.buildActivity(Tab1_DisplayVideoActivity.class,
				new Intent().putExtra("displayUrl", "rtmp://127.0.0.1/live/one")).setup().get();
		VideoView video = player.findViewById(R.id.surface_view);
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		// The listener must return true, which tells VideoView the error has been handled.
		assertTrue(shadowOf(video).getOnErrorListener().onError(null, 1, -110));
		assertEquals("直播信号中断", ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}
}
