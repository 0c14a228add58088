package meltetia.wopic.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.AppTest;
import meltetia.wopic.helper.NetHelper;
import meltetia.wopic.helper.SharedPreferencesHelper;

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
}
