package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;

import static meltetia.wopic.tab1.TimelineTest.grid;
import static meltetia.wopic.tab1.TimelineTest.timeline;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer opened from a timeline thumbnail. */
public class ImageViewerTest extends AppTest {

	/** Waits for the share chooser started from that screen; returns the intent it hands on. */
	public static Intent shared(Activity from) throws Exception {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		// The chooser intent carries the real share intent in EXTRA_INTENT.
		return shadowOf(from).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Checks that the screen shared a link of the server with its password. */
	public static void assertLinkShared(Activity from, int port) throws Exception {
		String text = shared(from).getStringExtra(Intent.EXTRA_TEXT);
		// A link to the server, a newline, then a four-character code; the text is the failure
		// message, so a mismatch shows it.
		assertTrue(text, text.matches("http://127\\.0\\.0\\.1:" + port + "/s/\\w+\n\\w{4}"));
	}

	/** Opens the viewer of the timeline's first group at that thumbnail. */
	static Tab1_DisplayImgActivity tapThumbnail(Activity main, int position) throws Exception {
		GridView grid = grid(timeline(main, 1), 0);
		// The view, position and id passed are all the tapped position.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return open(main, Tab1_DisplayImgActivity.class);
	}

	@Test
	public void opensAtTheTappedImageSavesItAndSharesALink() throws Exception {
		seedFiles("user", "user123", "2024-03-01", "a1.jpg", "a2.jpg");
		Tab1_DisplayImgActivity viewer = tapThumbnail(mainScreen("user", "user123"), 1);
		// The pager opens at the tapped thumbnail, not at the first.
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.tab1_viewpager)).getCurrentItem());

		viewer.findViewById(R.id.tab1_viewpager_save).performClick();
		// Checked right after the click: no toast yet shows the save has not finished on the UI
		// thread.
		assertFalse(ShadowToast.showedToast("保存成功，存储路径：WoPic->images"));   // saved off the UI thread
		waitToast("保存成功，存储路径：WoPic->images");
		// Thumbnail position 1 is a1.jpg, so the saved file keeps that name.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "WoPic/images/a1.jpg").isFile());

		viewer.findViewById(R.id.tab1_viewpager_more).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.tab1_more_menulist);
		assertEquals("分享", ((Map<?, ?>) menu.getAdapter().getItem(0)).get("item"));
		menu.performItemClick(null, 0, 0);
		assertLinkShared(viewer, server.port());
	}

	@Test
	public void saveOfAFileTheServerNoLongerHasFails() throws Exception {
		seedFiles("user", "user123", "2024-03-01", "a1.jpg");
		Activity main = mainScreen("user", "user123");
		// The day 2024-03-01 is stored under folder 20240301; removing the file makes the server
		// unable to serve it.
		assertTrue(new File(tmp.getRoot(), "server/upload/1004/20240301/a1.jpg").delete());
		tapThumbnail(main, 0).findViewById(R.id.tab1_viewpager_save).performClick();
		// The pager's own load of the gone file may toast 加载失败 after it, so any toast counts.
		waitUntil(() -> ShadowToast.showedToast("保存失败，请检查SD卡及网络连接"));
		// A failed save leaves no partial file behind.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "WoPic/images/a1.jpg").exists());
	}
}
