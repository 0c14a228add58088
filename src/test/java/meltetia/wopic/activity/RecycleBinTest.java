/*
 * Drives Tab2_DisplayDeleteImg, the bin opened from the second tab. Files are uploaded and deleted
 * through the server, and then the grid is restored from, purged and cleared while the server's
 * lists are checked. A long press enters edit mode and picks that cell. Later taps toggle picks,
 * which the title counts, and a popup bar offers restore and permanent delete. Cancel or Back
 * leaves edit mode. The cell helper idles the main looper first, so the grid's children and the
 * title reflect the last action.
 */
package meltetia.wopic.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import meltetia.wopic.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The 2nd tab's bin (Tab2_DisplayDeleteImg) lists deleted files, restores, deletes for good and clears. */
public class RecycleBinTest extends FileScreens {
	Tab2_DisplayDeleteImg bin;
	GridView grid;

	/** Uploads and deletes the named files (newest shown first), then opens the bin from the 2nd tab. */
	void openBin(String... names) throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		// upload's result is sent as file_id in a single deletepic request.
		post("/apis/index/deletepic", "file_id", upload(names));
		main.findViewById(R.id.id_indicator_two).performClick();
		main.findViewById(R.id.imb_tab1_recylebin).performClick();
		bin = open(main, Tab2_DisplayDeleteImg.class);
		grid = bin.findViewById(R.id.tab6_gridview);
		waitUntil(() -> grid.getAdapter() != null);
	}

	View cell(int i) {
		// The grid lays out its children on the main looper. Idling first makes getChildAt return
		// the current cells.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return grid.getChildAt(i);
	}

	void longPress(int i) {
		// The long-click listener is called directly, with the position also passed as the id.
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell(i), i, i);
	}

	void tap(int i) {
		grid.performItemClick(cell(i), i, i);
	}

	String title() {
		cell(0);
		return ((TextView) bin.findViewById(R.id.tab6_title)).getText().toString();
	}

	PopupWindow bar() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void restoresDeletesForGoodAndClearsAll() throws Exception {
		// Files are shown newest first, so cell 0 is d.jpg and cell 1 is c.mp4. Restoring those
		// two leaves b.jpg and a.jpg.
		openBin("a.jpg", "b.jpg", "c.mp4", "d.jpg");
		assertEquals(4, grid.getAdapter().getCount());
		longPress(0);
		tap(1);
		assertEquals("已选择2项", title());
		bar().getContentView().findViewById(R.id.tab2_restore).performClick();
		waitUntil(() -> grid.getAdapter().getCount() == 2);
		assertTrue(ShadowToast.showedToast("已恢复"));
		assertEquals("回收站", title());
		longPress(0);
		// The long press picks cell 0, which is now b.jpg, and that file is deleted for good.
		bar().getContentView().findViewById(R.id.tab2_complete_del).performClick();
		waitUntil(() -> grid.getAdapter().getCount() == 1);
		tap(0);
		// Only a.jpg remains, and outside edit mode a tap opens it in the image viewer with its
		// URL.
		assertTrue(shadowOf(bin).peekNextStartedActivity().getStringExtra("displayUrl").endsWith("/a.jpg"));
		assertEquals(Tab1_DisplayImgActivity.class.getName(), started(bin));
		bin.findViewById(R.id.tab6_clearall).performClick();
		waitUntil(() -> grid.getAdapter().getCount() == 0);
		// After clearing, the server's bin is empty. Only the two restored files remain on the
		// disk list.
		assertEquals("{\"res\":\"true\",\"data\":[]}", post("/apis/index/recyclepic"));
		String files = post("/apis/index/getDiskPic", "name", "");
		assertTrue(files.contains("d.jpg") && files.contains("c.mp4") && !files.contains("b.jpg") && !files.contains("a.jpg"));
	}

	@Test
	public void editModeTogglesPicksAndIsLeftByCancelOrBack() throws Exception {
		openBin("a.jpg", "b.jpg", "c.jpg");
		longPress(0);
		assertEquals("已选择1项", title());
		// The clear-all button is hidden while in edit mode.
		assertEquals(View.GONE, bin.findViewById(R.id.tab6_clearall).getVisibility());
		tap(0);
		assertEquals("已选择0项", title());
		bar().getContentView().findViewById(R.id.tab2_restore).performClick();
		// Restoring with no picks only shows a toast and leaves edit mode on.
		assertTrue(ShadowToast.showedToast("请选择图片"));
		tap(1);
		// Cancel clears the picks, so tapped cell 1 loses its mark below.
		bin.findViewById(R.id.tab6_textivew_cancledel).performClick();
		assertEquals("回收站", title());
		assertFalse(bar().isShowing());
		assertEquals(View.GONE, cell(1).findViewById(R.id.tab6_select_image).getVisibility());
		longPress(2);
		tap(1);
		assertEquals("已选择2项", title());
		assertEquals(View.VISIBLE, cell(1).findViewById(R.id.tab6_select_image).getVisibility());
		// Back in edit mode leaves edit mode instead of closing the screen, and all three entries
		// stay.
		bin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("回收站", title());
		assertFalse(bin.isFinishing());
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void aRefusedClearAllEndsTheWaitAndLeavesTheListAndPicksApart() throws Exception {
		openBin("a.jpg", "b.jpg");
		// The bin's first entry is restored by a separate request, so the clear-all that follows
		// is refused.
		String id = new JSONObject(post("/apis/index/recyclepic")).getJSONArray("data").getJSONObject(0).getString("file_id");
		post("/apis/index/restoreFile", "file_id", id);   // restored from another device meanwhile
		bin.findViewById(R.id.tab6_clearall).performClick();
		waitToast("操作失败");
		// The progress dialog is dismissed after the refusal.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		longPress(0);
		// Edit mode still starts from a single pick, and after cancel a tap opens the viewer
		// again.
		assertEquals("已选择1项", title());
		bin.findViewById(R.id.tab6_textivew_cancledel).performClick();
		tap(1);
		assertEquals(Tab1_DisplayImgActivity.class.getName(), started(bin));
	}
}
