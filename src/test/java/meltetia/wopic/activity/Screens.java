package meltetia.wopic.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.helper.SharedPreferencesHelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Support for the live, on-demand, check-in and mission tests: screens as the app opens them. */
public abstract class Screens extends AppTest {

	/** Posts a form to the server with the logged-in session, as another device of the user would. */
	protected String post(String path, String... keyValues) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", new SharedPreferencesHelper(app).getSessionID());
		for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
		return NetHelper.sendHttpClientPOSTRequest("http://127.0.0.1:" + server.port() + path, params, "UTF-8");
	}

	/** The row the list shows for an adapter position (headers not counted). */
	protected static View row(ListView list, int position) {
		shadowOf(list).populateItems();
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Adds an entry of that kind ("live" or "demand") whose link the server left empty, opens the list and taps it: nothing opens, the list stays. */
	@SuppressWarnings("unchecked")
	protected void tapEntryWithoutLink(String kind, String name, Class<? extends Activity> screen) throws Exception {
		mainScreen("user", "user123");
		Field media = server.getClass().getDeclaredField("media");
		media.setAccessible(true);
		((Map<String, List<String[]>>) media.get(server)).get(kind).add(new String[] { name, "", "" });
		Activity list = Robolectric.buildActivity(screen).setup().get();
		final ListView rows = list.findViewById(R.id.lv_activity_live);
		waitUntil(() -> rows.getAdapter() != null);
		shadowOf(rows).performItemClick(0);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertFalse(list.isFinishing());
	}
}
