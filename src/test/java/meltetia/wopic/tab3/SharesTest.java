/*
 * Drives the share-links tab against the local test server. Links are made through the server API,
 * and then the tab's list, a tap into a file grid, and the long-press menu's view, share and
 * delete actions are checked through the UI. Each test assigns the list field before it calls
 * choose, which reads it. The second test stops the server before deleting, so it exercises the
 * failure path.
 */
package meltetia.wopic.tab3;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import meltetia.wopic.R;
import meltetia.wopic.activity.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The 3rd tab lists the user's share links; a tap shows the files, a long press views, shares or deletes. */
public class SharesTest extends FileScreens {
	/**
	 * Set by each test once the tab is open; choose must not run before that.
	 */
	ListView list;

	void choose(int row, int item) {
		// Calls the long-press listener directly with the row's view, passing the row as both
		// position and id. The menu must be the latest alert dialog as soon as this returns. Item
		// 0 views, 1 shares and 2 deletes, as the tests below use them.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, row), row, row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void listsOpensViewsSharesAndDeletesLinks() throws Exception {
		android.app.Activity login = login("user", "user123");
		// upload answers with the new ids joined by "##". The first link holds files 0 and 2, so
		// its row counts "2"; the second link holds only file 1.
		String[] ids = upload("a.jpg", "b.jpg", "c.mp4").split("##");
		JSONObject made = new JSONObject(post("/apis/index/getShareLinkAndPWD", "file_id", ids[0] + "##" + ids[2]));
		post("/apis/index/getShareLinkAndPWD", "file_id", ids[1]);
		WoMainActivity main = open(login, WoMainActivity.class);
		main.findViewById(R.id.id_indicator_three).performClick();
		list = main.findViewById(R.id.tab5_share_list);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2", text(row(list, 1), R.id.tab5_shareitem_count));
		// Row 1 is the two-file link made first, as the count check just above shows.
		list.performItemClick(row(list, 1), 1, 1);
		Tab3_ShowShareImgActivity files = open(main, Tab3_ShowShareImgActivity.class);
		final GridView grid = files.findViewById(R.id.tab5_share_show_gridview);
		// Waits for both files of the link to be laid out; the test expects the second child to be
		// c.mp4, so it opens the video screen.
		waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(Tab1_DisplayVideoActivity.class.getName(), started(files));

		// The server answers with a path only, so the full URL is rebuilt from the loopback
		// address and the server's port.
		String link = "http://127.0.0.1:" + server.port() + made.getString("share_link");
		choose(1, 0);
		WebView web = open(main, Tab3_ShowShareWebActivity.class).findViewById(R.id.tab5_share_web);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		// Fetching the link outside the app shows the page lists the shared video's name.
		assertTrue(new String(new URL(link).openStream().readAllBytes(), "UTF-8").contains("c.mp4"));
		choose(1, 1);
		// Sharing goes through a chooser, so the real send intent is the one wrapped in
		// EXTRA_INTENT; its text is the link, a newline, then the password.
		Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(link + "\n" + made.getString("share_pwd"), shared.getStringExtra(Intent.EXTRA_TEXT));
		choose(1, 2);
		// Deletion finishes off the main thread, so the test waits for the row to go before
		// checking the toast and the server's list.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertTrue(ShadowToast.showedToast("删除成功"));
		assertFalse(post("/apis/index/getShareLink").contains(made.getString("share_link")));

		// A link made elsewhere shows only after the refresh button reloads the list.
		post("/apis/index/getShareLinkAndPWD", "file_id", ids[2]);
		main.findViewById(R.id.tab5_share_refresh).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void aFailedDeletionSaysSoAndKeepsTheLink() throws Exception {
		android.app.Activity login = login("user", "user123");
		post("/apis/index/getShareLinkAndPWD", "file_id", upload("a.jpg"));
		WoMainActivity main = open(login, WoMainActivity.class);
		main.findViewById(R.id.id_indicator_three).performClick();
		list = main.findViewById(R.id.tab5_share_list);
		waitUntil(() -> list.getAdapter() != null);
		// Stopped after the list has loaded, so only the delete request fails.
		server.stop();
		choose(0, 2);
		// Taken right after the menu click, so this is the dialog the deletion opened; the test
		// then expects it closed once the failure toast appears.
		android.app.Dialog wait = ShadowDialog.getLatestDialog();
		waitToast("删除失败");
		assertFalse(wait.isShowing());
		assertEquals(1, list.getAdapter().getCount());
	}
}
