/*
 * Drives the timeline's edit mode in Tab1_Adapter. A long press starts a selection, taps toggle
 * cells, and the title counts the selected items. The actions in the adapter's shareWindow popup
 * share files, share a link, or delete the selection. The tests read the adapter and its edit flag
 * through static fields, so each one ends or resets edit mode itself. Failures are shown by
 * deleting a file on the server's disk or stopping the server.
 */
package meltetia.wopic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.*;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;
import meltetia.wopic.helper.*;
import meltetia.wopic.tab1.Tab1_Fragment;

import static meltetia.wopic.activity.ImageViewerTest.assertLinkShared;
import static meltetia.wopic.activity.ImageViewerTest.shared;
import static meltetia.wopic.tab1.TimelineTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Edit mode of the timeline (Tab1_Adapter). */
public class TimelineEditTest extends AppTest {

	/**
	 * Calls the long-click listener directly, passing the position as the id, since the grid
	 * offers no perform method for long clicks.
	 */
	static void longPress(GridView grid, int position) {
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
	}

	static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/**
	 * Finds an action view in the popup that the static adapter keeps in shareWindow.
	 */
	static View action(int id) {
		return Tab1_Fragment.tab1_Adapter.shareWindow.getContentView().findViewById(id);
	}

	static String title(Activity main) {
		return ((TextView) main.findViewById(R.id.tab1_title)).getText().toString();
	}

	@Test
	public void selectsMoreThenSharesImagesSharesLinkDeletesAndCancels() throws Exception {
		seedFiles("user", "user123", "2024-03-01", "a1.jpg", "a2.jpg", "a3.jpg");
		seedFiles("user", "user123", "2024-03-02", "b1.jpg");
		Activity main = mainScreen("user", "user123");
		ListView list = timeline(main, 2);

		// A long press starts edit mode with that cell already selected.
		longPress(grid(list, 1), 0);
		assertEquals("已选择1项", title(main));
		tap(grid(list, 1), 1);
		assertEquals("已选择2项", title(main));
		action(R.id.tab1_shareimg).performClick();
		ArrayList<Uri> files = shared(main).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, files.size());
		// The first shared file is cell 0 of group 1, which is a3, and each shared URI points at a
		// file that exists on disk.
		assertTrue(files.get(0).getPath().endsWith("/WoPic/images/a3.jpg"));
		assertTrue(new File(files.get(1).getPath()).isFile());
		// Sharing ends edit mode, and the title returns to the plain photos title.
		assertEquals("照片", title(main));

		longPress(grid(list, 1), 0);
		action(R.id.tab1_sharelink).performClick();
		assertLinkShared(main, server.port());

		// Selects b1 (group 0, cell 0) and a1 (group 1, cell 2). Deleting both removes the
		// 2024-03-02 group and leaves a3 and a2.
		longPress(grid(list, 0), 0);
		tap(grid(list, 1), 2);
		action(R.id.tab1_deleteimg).performClick();
		waitHeaders(list, "2024-03-01   user");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, grid(list, 0).getAdapter().getCount());
		// The server's recycle bin, read with the same session, must list both deleted files and
		// not the file that was kept.
		String bin = NetHelper.sendHttpClientPOSTRequest("http://127.0.0.1:" + server.port() + "/apis/index/recyclepic",
				Collections.singletonMap("session_id", new SharedPreferencesHelper(app).getSessionID()), "UTF-8");
		assertTrue(bin, bin.contains("b1.jpg") && bin.contains("a1.jpg") && !bin.contains("a2.jpg"));

		longPress(grid(list, 0), 0);
		main.findViewById(R.id.tab1_canceledit).performClick();
		// Cancel clears the static edit flag, hides the popup and the cancel button, and restores
		// the title.
		assertFalse(Tab1_Adapter.isEditPattern);
		assertFalse(Tab1_Fragment.tab1_Adapter.shareWindow.isShowing());
		assertEquals(View.GONE, main.findViewById(R.id.tab1_canceledit).getVisibility());
		assertEquals("照片", title(main));
	}

	@Test
	public void tapsToggleTheSelectionAndAnEmptySelectionAsksForOne() throws Exception {
		seedFiles("user", "user123", "2024-03-01", "a1.jpg", "a2.jpg");
		Activity main = mainScreen("user", "user123");
		GridView grid = grid(timeline(main, 1), 0);
		longPress(grid, 0);
		tap(grid, 1);
		// A second tap on the same cell deselects it, so only cell 0 stays selected.
		tap(grid, 1);
		assertEquals("已选择1项", title(main));
		tap(grid, 0);
		// Deselecting every cell keeps edit mode on, with a count of zero.
		assertEquals("已选择0项", title(main));
		assertTrue(Tab1_Adapter.isEditPattern);
		// Sharing a link with nothing selected only prompts, and starts no activity.
		action(R.id.tab1_sharelink).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void failedSharesAndDeletionSaySoAndEndTheWait() throws Exception {
		seedFiles("user", "user123", "2024-03-01", "a1.jpg", "a2.jpg");
		Activity main = mainScreen("user", "user123");
		GridView grid = grid(timeline(main, 1), 0);
		longPress(grid, 0);
		tap(grid, 1);
		// Removing a1 from the server's disk makes the image share fail partway.
		assertTrue(new File(tmp.getRoot(), "server/upload/1004/20240301/a1.jpg").delete());
		action(R.id.tab1_shareimg).performClick();
		// Keeps the wait dialog shown by the share, to check later that each failure closes it.
		android.app.Dialog wait = ShadowDialog.getLatestDialog();
		waitToast("分享失败");
		assertFalse(wait.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		server.stop();
		// Clearing toasts stops the next wait from matching the failure toast that is already
		// showing.
		ShadowToast.reset();
		longPress(grid, 0);
		action(R.id.tab1_sharelink).performClick();
		waitToast("分享失败");
		longPress(grid, 0);
		action(R.id.tab1_deleteimg).performClick();
		waitToast("删除失败");
		assertFalse(wait.isShowing());
	}

	@Test
	public void aCellShowsItsOwnMarkAndADeselectedIdTakesItsUrl() throws Exception {
		seedFiles("user", "user123", "2024-03-01", "a1.jpg", "a2.jpg");
		Activity main = mainScreen("user", "user123");
		GridView grid = grid(timeline(main, 1), 0);
		longPress(grid, 0);
		tap(grid, 1);
		// Removes the id of cell 0 (a2) from the selection through the adapter, leaving only a1
		// selected.
		Tab1_Fragment.tab1_Adapter.delSelectImage(Tab1_Fragment.tab1_Adapter.mPicIdList.get(0).get(0));
		// Building cell 0 with cell 1's selected view as convertView must hide the reused
		// selection mark.
		View reused = grid.getAdapter().getView(0, grid.getChildAt(1), grid);
		assertEquals(View.GONE, reused.findViewById(R.id.select_image).getVisibility());
		action(R.id.tab1_shareimg).performClick();
		ArrayList<Uri> files = shared(main).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(1, files.size());
		assertTrue(files.get(0).getPath().endsWith("/a1.jpg"));
	}

	@Test
	public void actionsFollowTypeAndRole() throws Exception {
		seedFiles("user", "user123", "2024-03-01", "u1.jpg");
		seedFiles("senior", "senior123", "2024-03-01", "s1.mp4", "s2.jpg");
		Activity main = mainScreen("senior", "senior123");
		ListView list = timeline(main, 1);
		main.findViewById(R.id.tab1_alluser).performClick();
		// Headers for the same day list the senior's group before the other user's group.
		waitHeaders(list, "2024-03-01   senior", "2024-03-01   user");
		longPress(grid(list, 1), 0);
		assertEquals(View.GONE, action(R.id.tab1_deleteimg).getVisibility());
		assertEquals(View.VISIBLE, action(R.id.tab1_shareimg).getVisibility());
		main.findViewById(R.id.tab1_canceledit).performClick();

		pickType(main, R.id.tab1_more_menulist_video);
		assertEquals("视频", title(main));
		waitHeaders(list, "2024-03-01   senior");
		longPress(grid(list, 0), 0);
		assertEquals(View.GONE, action(R.id.tab1_shareimg).getVisibility());
	}
}
