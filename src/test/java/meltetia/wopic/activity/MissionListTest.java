/*
 * Tests MissionListActivity, opened from the check-in screen: the two missions for this user,
 * confirming one, a confirm the server refuses, and how the list is replaced after a confirm.
 * missions waits until the list has an adapter, and confirm returns a row's button. A confirm is
 * followed by a reload, and the screen installs a new adapter when the reload's list arrives. The
 * tests therefore detect the reload by the adapter object changing.
 */
package meltetia.wopic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.management.ManagementFactory;
import java.util.Arrays;

import meltetia.wopic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MissionListTest extends Screens {

	private static ListView missions(MissionListActivity screen) throws Exception {
		final ListView list = screen.findViewById(R.id.mission_listview);
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	private static Button confirm(ListView list, int position) {
		return (Button) row(list, position).findViewById(R.id.mission_confirm);
	}

	/** The check-in screen's 任务 lists this user's missions; one confirmed shows 已确认, also later. */
	@Test
	public void confirmedMissionStaysConfirmed() throws Exception {
		login("user", "user123");
		LocationActivity gps = Robolectric.buildActivity(LocationActivity.class).setup().get();
		gps.findViewById(R.id.bt_map_mission).performClick();
		ListView list = missions(open(gps, MissionListActivity.class));
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("现场签到", text(first, R.id.mission_name));
		assertEquals("到达工地后在定位页签到", text(first, R.id.mission_detail));
		assertEquals("2024-03-02", text(first, R.id.mission_time));
		assertEquals("设备巡检", text(row(list, 1), R.id.mission_name));
		assertEquals("确认", confirm(list, 1).getText().toString());

		final Object shown = list.getAdapter();
		confirm(list, 1).performClick();
		// This is an identity comparison: the reload installs a new adapter and does not update
		// the old one.
		waitUntil(() -> list.getAdapter() != shown);
		assertEquals("已确认", confirm(list, 1).getText().toString());
		assertFalse(confirm(list, 1).isEnabled());

		// A freshly opened screen still shows the confirmation, so the server keeps it. Only the
		// confirmed row changed.
		ListView again = missions(Robolectric.buildActivity(MissionListActivity.class).setup().get());
		assertEquals("已确认", confirm(again, 1).getText().toString());
		assertEquals("确认", confirm(again, 0).getText().toString());
	}

	/** A confirm the server refuses (the session ended by a newer login): 确认失败. */
	@Test
	public void refusedConfirmFails() throws Exception {
		login("user", "user123");
		ListView list = missions(Robolectric.buildActivity(MissionListActivity.class).setup().get());
		// The login goes through post and its reply is not stored, so the app keeps the session
		// that this login has now ended.
		post("/apis/index/login", "Username", "user", "Pwd", "user123");
		confirm(list, 0).performClick();
		waitToast("确认失败");
	}

	/** The reload after a confirm leaves the shown list as it is until its new list is set. */
	@Test
	public void reloadLeavesShownListAlone() throws Exception {
		login("user", "user123");
		final ListView list = missions(Robolectric.buildActivity(MissionListActivity.class).setup().get());
		final Object shown = list.getAdapter();
		confirm(list, 0).performClick();
		while (!post("/apis/interface/getMissionListAjax").contains("\"mission_confirm\":1")) Thread.sleep(20);
		final long me = Thread.currentThread().getId();
		// While this thread holds the server object's monitor, the server's handling thread blocks
		// on it.
		synchronized (server) {   // the server answers nothing meanwhile: the reload waits for its list
			// The wait ends when some thread is waiting on a lock this thread owns. That means the
			// reload's request has reached the server and is held.
			waitUntil(() -> Arrays.stream(ManagementFactory.getThreadMXBean().dumpAllThreads(false, false))
					.anyMatch(t -> t.getLockOwnerId() == me));
			// While the reload is held, the shown list still has its two rows.
			assertEquals(2, list.getAdapter().getCount());
		}
		// Leaving the synchronized block lets the reload finish, and the new adapter shows the
		// confirmation.
		waitUntil(() -> list.getAdapter() != shown);
		assertEquals("已确认", confirm(list, 0).getText().toString());
	}
}
