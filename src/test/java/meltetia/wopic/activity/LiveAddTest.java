/*
 * Publishes entries through the timeline tab's add dialog and checks which list shows them.
 * addDialog logs in, asks the timeline fragment for a dialog of the given type, and fills its name
 * and link fields. publish confirms, waits for 发布成功 and expects the dialog closed. Type 8 entries
 * show in LiveActivity's list, and type 9 entries show in RecordActivity's list but not in
 * LiveActivity's.
 */
package meltetia.wopic.activity;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import meltetia.wopic.R;
import meltetia.wopic.tab1.Tab1_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LiveAddTest extends Screens {

	/** Opens the add dialog of the given type on the timeline tab; returns it filled with name and link. */
	private Dialog addDialog(int type, String name, String link) throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		// The timeline fragment is found among the main screen's fragments, and setDialog is
		// called on each Tab1_Fragment there.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof Tab1_Fragment) {
				((Tab1_Fragment) f).setDialog("发布", "名称", "地址", null, type, InputType.TYPE_CLASS_TEXT);
			}
		}
		// The dialog setDialog just showed is the latest one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog1_row_1_text)).setText(name);
		((EditText) dialog.findViewById(R.id.dialog1_row_2_text)).setText(link);
		return dialog;
	}

	private void publish(Dialog dialog) throws Exception {
		dialog.findViewById(R.id.positiveButton).performClick();
		waitToast("发布成功");
		// A successful publish closes the dialog.
		assertFalse(dialog.isShowing());
	}

	/** Type 8 with an empty link is refused; with name and link it is published as a live. */
	@Test
	public void addedLiveIsInLiveList() throws Exception {
		Dialog dialog = addDialog(8, "三号机位", "");
		dialog.findViewById(R.id.positiveButton).performClick();
		// An empty link is refused with a toast and the dialog stays open for correction.
		assertEquals("地址和名称不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.dialog1_row_2_text)).setText("rtmp://127.0.0.1/live/three");
		publish(dialog);

		// A freshly built LiveActivity loads its list from the server; a set adapter marks it
		// loaded.
		final ListView list = Robolectric.buildActivity(LiveActivity.class).setup().get().findViewById(R.id.lv_activity_live);
		waitUntil(() -> list.getAdapter() != null);
		// Exactly the one published live is listed.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("三号机位", text(row(list, 0), R.id.tv_updlist_name));
		assertEquals("rtmp://127.0.0.1/live/three", text(row(list, 0), R.id.tv_updlist_location));
	}

	/** Type 9 publishes an on-demand link: it is listed under 点播, not under 直播. */
	@Test
	public void addedOnDemandIsInOnDemandList() throws Exception {
		publish(addDialog(9, "消防演练", "http://127.0.0.1/vod/fire.mp4"));
		final ListView record = Robolectric.buildActivity(RecordActivity.class).setup().get().findViewById(R.id.lv_activity_live);
		final ListView live = Robolectric.buildActivity(LiveActivity.class).setup().get().findViewById(R.id.lv_activity_live);
		// Both screens use the same list id, and the test waits until both have loaded.
		waitUntil(() -> record.getAdapter() != null && live.getAdapter() != null);
		assertEquals("消防演练", text(row(record, 0), R.id.tv_updlist_name));
		// The on-demand entry does not appear among lives.
		assertEquals(0, live.getAdapter().getCount());
	}
}
