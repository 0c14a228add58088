/*
 * Drives the first tab's timeline, where each row is a group of one user's files for one day, with
 * a thumbnail grid. The public helpers wait for group and header counts, read headers by building
 * rows from the static adapter, and find a group's on-screen grid; the other test classes use them
 * as well. The tests cover the "my files" / group / all toggle by role, refresh, paging with load
 * more, the photo and video types, and a session that has ended elsewhere.
 */
package meltetia.wopic.tab1;

import android.app.Activity;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;
import meltetia.wopic.activity.StartLoginActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The timeline of the first tab. */
public class TimelineTest extends AppTest {

	/** Waits until the main screen's timeline holds that many groups; returns its list. */
	public static ListView timeline(Activity main, int groups) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.lv_tab1);
		// The list's adapter also counts two rows that are not groups, so 5 groups means a count
		// of 7.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == groups + 2);
		return list;
	}

	/** The group headers, as the timeline's rows show them. */
	public static List<String> headers(ListView list) {
		List<String> out = new ArrayList<String>();
		// Builds each row with a null convertView, so headers of rows scrolled off screen are read
		// too.
		for (int i = 0; i < Tab1_Fragment.tab1_Adapter.getCount(); i++) {
			View row = Tab1_Fragment.tab1_Adapter.getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.tab1_item_textview)).getText().toString());
		}
		return out;
	}

	/** Waits until the timeline shows these group headers. */
	public static void waitHeaders(ListView list, String... expected) throws Exception {
		waitUntil(() -> list.getAdapter() != null && Arrays.asList(expected).equals(headers(list)));
	}

	/** The thumbnail grid of a group's row on screen. */
	public static GridView grid(ListView list, int group) {
		// getChildAt counts only on-screen children, so the group index is shifted by header views
		// and the first visible position; with 1 header at position 0, group 1 is child 2.
		View row = list.getChildAt(group + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		return (GridView) row.findViewById(R.id.tab1_item_gridview);
	}

	/** Picks pictures or videos from the first tab's type menu. */
	public static void pickType(Activity main, int item) {
		main.findViewById(R.id.tab1_btn1).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(item).performClick();
		// Picking an item must also close the type menu.
		assertFalse(menu.isShowing());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsGroupsOfDayAndUserForMyAndGroupFilesAndRefreshes() throws Exception {
		seedFiles("senior", "senior123", "2024-03-01", "s1.jpg");
		seedFiles("senior", "senior123", "2024-03-02", "s2.jpg", "s3.jpg");
		seedFiles("dispatch", "dispatch123", "2024-03-01", "d1.jpg");
		seedFiles("other", "other123", "2024-03-02", "o1.jpg");
		Activity main = mainScreen("dispatch", "dispatch123");
		ListView list = timeline(main, 1);
		// A header reads date, three spaces, user; dispatch first sees only its own group.
		assertEquals(Arrays.asList("2024-03-01   dispatch"), headers(list));
		assertEquals("本组", text(main, R.id.tab1_alluser));

		main.findViewById(R.id.tab1_alluser).performClick();
		// The group view lists newer days first, and within a day the viewer's own group comes
		// before others.
		waitHeaders(list, "2024-03-02   senior", "2024-03-01   dispatch", "2024-03-01   senior");
		assertEquals("我的", text(main, R.id.tab1_alluser));
		GridView grid = grid(list, 0);
		assertEquals(2, grid.getAdapter().getCount());
		// Within a group the newest upload comes first, so s3 comes before s2.
		assertTrue(((String) grid.getAdapter().getItem(0)).endsWith("/upload/1003/20240302/s3.jpg"));

		seedFiles("senior", "senior123", "2024-03-03", "s4.jpg");
		main.findViewById(R.id.tab1_image_refresh).performClick();
		// Files seeded after the first load appear only once refresh is tapped.
		waitHeaders(list, "2024-03-03   senior", "2024-03-02   senior", "2024-03-01   dispatch", "2024-03-01   senior");
	}

	@Test
	public void loadMoreSkipsTheCursorDayAndEndsWithNoMore() throws Exception {
		seedFiles("user", "user123", "2024-03-02", "b1.jpg", "b2.jpg");
		for (int day = 1; day <= 6; day++) {
			if (day != 2) seedFiles("user", "user123", "2024-03-0" + day, "f" + day + ".jpg");
		}
		Activity main = mainScreen("user", "user123");
		// The first page shows days 6 to 2; day 2 holds two files.
		ListView list = timeline(main, 5);
		View footer = (View) main.findViewById(R.id.load_more).getParent();
		footer.performClick();
		// Load more adds only day 1. Day 2, the cursor day, is not repeated, and adapter item 4
		// still holds its 2 files.
		waitHeaders(list, "2024-03-06   user", "2024-03-05   user", "2024-03-04   user", "2024-03-03   user",
				"2024-03-02   user", "2024-03-01   user");
		assertEquals(2, ((List<?>) Tab1_Fragment.tab1_Adapter.getItem(4)).size());
		footer.performClick();
		waitToast("没有更多了");
		// With nothing older, a second load shows the no-more toast and the count stays at 6.
		assertEquals(6, Tab1_Fragment.tab1_Adapter.getCount());
	}

	@Test
	public void toggleIsHiddenForCommonUsersAndShowsAllToAdmins() throws Exception {
		seedFiles("admin", "admin123", "2024-03-01", "a1.jpg");
		seedFiles("other", "other123", "2024-03-02", "o1.jpg");
		Activity main = mainScreen("other", "other123");
		timeline(main, 1);
		// The toggle is hidden for a common user.
		assertEquals(View.GONE, main.findViewById(R.id.tab1_alluser).getVisibility());

		app.getSharedPreferences("userInfo", 0).edit().putBoolean("login", false).commit();   // logged out
		main = mainScreen("admin", "admin123");
		ListView list = timeline(main, 1);
		assertEquals("全部", text(main, R.id.tab1_alluser));
		main.findViewById(R.id.tab1_alluser).performClick();
		waitHeaders(list, "2024-03-02   other", "2024-03-01   admin");
		// For an admin, the first tap switches to all users; the second returns to the admin's own
		// files.
		assertEquals("all", Tab1_Fragment.fileUserMode);
		main.findViewById(R.id.tab1_alluser).performClick();
		waitHeaders(list, "2024-03-01   admin");
		assertEquals("全部", text(main, R.id.tab1_alluser));
	}

	@Test
	public void aGroupOfSixLaysOutAllItsCells() throws Exception {
		seedFiles("user", "user123", "2024-03-01", "p1.jpg", "p2.jpg", "p3.jpg", "p4.jpg", "p5.jpg", "p6.jpg");
		ListView list = timeline(mainScreen("user", "user123"), 1);
		// Idling lets the grid lay out, so all six cells become children.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(6, grid(list, 0).getChildCount());
	}

	@Test
	public void staleSessionSendsToLoginAndTheNextLoginLoadsAgainInTheFirstModes() throws Exception {
		seedFiles("admin", "admin123", "2024-03-01", "a1.jpg");
		seedFiles("other", "other123", "2024-03-01", "o1.mp4");
		Activity main = mainScreen("admin", "admin123");
		timeline(main, 1);
		pickType(main, R.id.tab1_more_menulist_video);
		timeline(main, 0);
		main.findViewById(R.id.tab1_alluser).performClick();
		timeline(main, 1);
		seedFiles("admin", "admin123", "2024-03-02", "a2.jpg");   // a login elsewhere ends this session
		main.findViewById(R.id.tab1_image_refresh).performClick();
		// A stale session finishes the main screen, sends it to login and clears the login flag.
		waitUntil(() -> main.isFinishing());
		assertEquals("请重新登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(StartLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(app.getSharedPreferences("userInfo", 0).getBoolean("login", true));

		Activity again = mainScreen("admin", "admin123");
		// After logging in again, the modes are photos and own files, so both of the admin's photo
		// days show and the other user's video does not.
		timeline(again, 2);   // my photos
		assertEquals("照片", text(again, R.id.tab1_title));
		assertEquals("全部", text(again, R.id.tab1_alluser));
	}
}
