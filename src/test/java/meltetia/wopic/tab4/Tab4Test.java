package meltetia.wopic.tab4;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;

import static org.robolectric.Shadows.shadowOf;

/** The 4th tab as a user reaches it: login through the launcher, the main screen, its 4th indicator. */
abstract class Tab4Test extends AppTest {
	protected Activity main;

	/** Logs in, opens the main screen the login screen started, and its 4th tab. */
	protected void openTab4(String account, String password) throws Exception {
		main = mainScreen(account, password);
		main.findViewById(R.id.id_indicator_four).performClick();
		// Runs pending main-thread work so the tab's list exists and is filled before rows are
		// tapped.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected ListView rows() {
		return (ListView) main.findViewById(R.id.listView1);
	}

	protected void tapRow(int position) {
		ListView list = rows();
		// Builds a fresh row view from the adapter and passes the position as the id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps 检查新版本 and waits for the offer of a newer version. */
	protected Dialog checkOffersUpdate(final Dialog before) throws Exception {
		tapRow(Tab4_Fragment.ITEM_UPDATE_VERSION);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != before && d.findViewById(R.id.dialog4_title) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}
}
