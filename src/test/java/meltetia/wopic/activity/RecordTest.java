/*
 * Exercises RecordActivity, the on-demand list reached from the main screen's More popup. It uses
 * the same list and title ids as the live screen but a different title text, and a tapped row
 * opens Tab1_DisplayVideoActivity with that row's link. The empty-link case runs through Screens'
 * shared helper with the demand kind.
 */
package meltetia.wopic.activity;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;

import meltetia.wopic.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecordTest extends Screens {

	/** More -> 点播 lists the server's on-demand links; a tap plays the link. */
	@Test
	public void onDemandListPlaysTappedLink() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		post("/apis/index/addVideoDemand", "demand_name", "安全培训", "demand_link", "http://127.0.0.1/vod/safety.mp4");
		main.findViewById(R.id.tab1_btn1).performClick();
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tab1_more_menulist_record).performClick();
		RecordActivity record = open(main, RecordActivity.class);
		// The title view shares its id with the live screen's layout, so the title text is what
		// tells the two screens apart.
		assertEquals("点播链接", ((TextView) record.findViewById(R.id.tv_live_title)).getText().toString());
		final ListView list = record.findViewById(R.id.lv_activity_live);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("安全培训", text(row(list, 0), R.id.tv_updlist_name));

		// Unlike the live test, this one does not check whether the list screen finishes after the
		// tap.
		shadowOf(list).performItemClick(0);
		Tab1_DisplayVideoActivity player = open(record, Tab1_DisplayVideoActivity.class);
		VideoView video = player.findViewById(R.id.surface_view);
		assertEquals("http://127.0.0.1/vod/safety.mp4", shadowOf(video).getVideoPath());
	}

	/** An on-demand entry whose link the server left empty opens nothing, and the list stays. */
	@Test
	public void entryWithoutLinkOpensNothing() throws Exception {
		tapEntryWithoutLink("demand", "旧录像", RecordActivity.class);
	}
}
