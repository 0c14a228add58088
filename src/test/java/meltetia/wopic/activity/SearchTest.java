/*
 * Opens SearchActivity from tab 1's or tab 2's search field, enters text and reads the result
 * list. Files match on part of their name, so "arbo" finds the two files of that base name with
 * the video row first. A video row opens Tab1_DisplayVideoActivity and an image row opens the
 * image viewer with the file's URL. A search with no match shows a toast and removes the earlier
 * results' adapter.
 */
package meltetia.wopic.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import meltetia.wopic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search field of tab 1 or 2 opens SearchActivity, which lists the files whose name holds the text. */
public class SearchTest extends FileScreens {
	SearchActivity search;

	void search(String text) {
		((EditText) search.findViewById(R.id.et_search)).setText(text);
		search.findViewById(R.id.imb_tab1_search_img).performClick();
	}

	@Test
	public void findsFilesByNamePartAndOpensImageOrVideo() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		upload("harbour.jpg", "field.jpg", "harbour.mp4");
		main.findViewById(R.id.et_search).performClick();
		search = open(main, SearchActivity.class);
		// A device without a mobile radio has no mobile network info
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		search("arbo");
		final ListView list = search.findViewById(R.id.lv_tab1_search);
		waitUntil(() -> list.getAdapter() != null);
		// field.jpg does not contain the text, so only two rows are listed.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("harbour.mp4", text(row(list, 0), R.id.tab1_search_item_filename));
		assertTrue(text(row(list, 0), R.id.tab1_search_item_filetime).matches("\\d{4}-\\d\\d-\\d\\d"));
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(Tab1_DisplayVideoActivity.class.getName(), started(search));
		list.performItemClick(row(list, 1), 1, 1);
		// peek leaves the intent queued, so getNextStartedActivity then reads the same intent for
		// its displayUrl extra.
		assertEquals(Tab1_DisplayImgActivity.class.getName(), shadowOf(search).peekNextStartedActivity().getComponent().getClassName());
		assertTrue(shadowOf(search).getNextStartedActivity().getStringExtra("displayUrl").endsWith("/harbour.jpg"));
	}

	@Test
	public void nameWithNoMatchSaysNothingFound() throws Exception {
		WoMainActivity main = mainScreen("user", "user123");
		upload("harbour.jpg");
		// The search button id also exists in tab 1. findViewById returns the first match, so tab
		// 2's button is looked up under the bin button's grandparent.
		View tab2 = (View) main.findViewById(R.id.imb_tab1_recylebin).getParent().getParent();
		tab2.findViewById(R.id.imb_tab1_search_img).performClick();
		search = open(main, SearchActivity.class);
		search("harb");
		final ListView list = search.findViewById(R.id.lv_tab1_search);
		// The first search fills the list so the later miss can be seen to clear it.
		waitUntil(() -> list.getAdapter() != null);
		search("zzz");
		waitToast("未搜索到相关信息");
		assertNull(list.getAdapter());   // the rows of the earlier search are gone too
	}
}
