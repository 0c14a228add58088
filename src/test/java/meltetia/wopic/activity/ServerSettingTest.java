/*
 * Checks the server address dialog in two places: on the login screen and from a row in the fourth
 * tab. Each test first makes a request fail, then fills the dialog's host and port fields and
 * confirms. It then makes a later request and shows, by whether that request succeeds, that it
 * went to the newly entered server. Empty fields are refused with a toast, and the dialog stays
 * open.
 */
package meltetia.wopic.activity;

import android.app.*;
import android.widget.*;

import org.junit.Test;
import org.robolectric.shadows.*;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;
import stubserver.TeamServer;

import static meltetia.wopic.activity.LoginTest.launcher;
import static meltetia.wopic.tab1.TimelineTest.timeline;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The server setting, on the login screen and in the 4th tab. */
public class ServerSettingTest extends AppTest {

	/**
	 * Finds a field inside the dialog by id and casts it to TextView, so callers can read or set
	 * its text.
	 */
	static TextView field(Dialog dialog, int id) {
		return (TextView) dialog.findViewById(id);
	}

	@Test
	public void loginScreenSettingPointsLaterRequestsAtTheServer() throws Exception {
		// Stores port "1" before the login screen opens, so the first login cannot reach the stub
		// server and ends in the failure toast.
		app.getSharedPreferences("userInfo", 0).edit().putString("IP_Port", "1").commit();
		StartLoginActivity login = launcher();
		typeLogin(login, "user", "user123");
		waitToast("登陆失败");

		login.findViewById(R.id.modifyIP).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog opens prefilled with the default host and with the port stored above.
		assertEquals("127.0.0.1", field(dialog, R.id.dialog2_row_1_text).getText().toString());
		assertEquals("1", field(dialog, R.id.dialog2_row_2_text).getText().toString());
		// Running the main looper lets the dialog lay out, so the widths read below are real
		// values rather than zero.
		shadowOf(android.os.Looper.getMainLooper()).idle();   // the host field is wide enough to read
		// The host field must cover at least half of the dialog; for a decor width of 480 it needs
		// 240 or more.
		assertTrue(field(dialog, R.id.dialog2_row_1_text).getWidth() * 2 >= dialog.getWindow().getDecorView().getWidth());
		// An empty host is refused with a toast, and the dialog stays open for another try.
		field(dialog, R.id.dialog2_row_1_text).setText("");
		dialog.findViewById(R.id.positiveButton).performClick();
		assertEquals("请输入信息", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		field(dialog, R.id.dialog2_row_1_text).setText("localhost");
		field(dialog, R.id.dialog2_row_2_text).setText(String.valueOf(server.port()));
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());

		// The same credentials now reach the running server, so the login screen finishes and the
		// new host is stored under IP_Address.
		typeLogin(login, "user", "user123");
		waitUntil(() -> login.isFinishing());
		assertEquals("localhost", app.getSharedPreferences("userInfo", 0).getString("IP_Address", null));
	}

	@Test
	public void fourthTabRowRefusesAnEmptyPortAndSendsLaterRequestsToTheNewServer() throws Exception {
		Activity main = mainScreen("user", "user123");
		timeline(main, 0);
		main.findViewById(R.id.id_indicator_four).performClick();
		ListView rows = (ListView) main.findViewById(R.id.listView1);
		// Row 4 of the fourth tab's list opens the same dialog, prefilled with the port currently
		// in use.
		rows.performItemClick(rows.getChildAt(4), 4, 4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(String.valueOf(server.port()), field(dialog, R.id.dialog2_row_2_text).getText().toString());
		field(dialog, R.id.dialog2_row_2_text).setText("");
		dialog.findViewById(R.id.positiveButton).performClick();
		assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());

		// Port 0 lets the system choose a free port, and the new folder gives this second server
		// its own empty data.
		TeamServer other = TeamServer.start(0, tmp.newFolder());
		try {
			field(dialog, R.id.dialog2_row_2_text).setText(String.valueOf(other.port()));
			dialog.findViewById(R.id.positiveButton).performClick();
			assertFalse(dialog.isShowing());
			main.findViewById(R.id.id_indicator_one).performClick();
			main.findViewById(R.id.tab1_image_refresh).performClick();
			waitToast("请重新登陆");   // the other server knows no session of this login
		} finally {
			// Stopping the second server in finally frees its port even when an assertion above
			// fails.
			other.stop();
		}
	}
}
