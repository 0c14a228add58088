/*
 * Clicks each of the main screen's four tab indicators and checks, through the ViewPager's
 * FragmentPagerAdapter, which fragment class the current page holds. It then long-presses a
 * timeline cell to start edit mode. The first Back must only leave edit mode and keep the activity
 * open, and the second Back finishes it.
 */
package meltetia.wopic.activity;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.Test;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;
import meltetia.wopic.adapter.Tab1_Adapter;
import meltetia.wopic.tab1.Tab1_Fragment;
import meltetia.wopic.tab2.Tab2_SearchFragment;
import meltetia.wopic.tab3.Tab3_ShareFragment;
import meltetia.wopic.tab4.Tab4_Fragment;

import static meltetia.wopic.tab1.TimelineTest.grid;
import static meltetia.wopic.tab1.TimelineTest.timeline;
import static org.junit.Assert.*;

/** The main screen's four tabs, and Back while the timeline is in edit mode. */
public class MainScreenTest extends AppTest {
	@Test
	public void indicatorsSwitchTabsAndBackFirstLeavesEditMode() throws Exception {
		seedFiles("user", "user123", "2024-03-01", "a1.jpg");
		WoMainActivity main = mainScreen("user", "user123");
		ViewPager pager = (ViewPager) main.findViewById(R.id.id_viewpager);
		// The two arrays pair up by index. The order ends on the first tab, whose timeline is used
		// next.
		int[] indicators = { R.id.id_indicator_four, R.id.id_indicator_two, R.id.id_indicator_three, R.id.id_indicator_one };
		Class<?>[] tabs = { Tab4_Fragment.class, Tab2_SearchFragment.class, Tab3_ShareFragment.class, Tab1_Fragment.class };
		for (int i = 0; i < indicators.length; i++) {
			main.findViewById(indicators[i]).performClick();
			assertEquals(tabs[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getClass());
		}

		GridView grid = grid(timeline(main, 1), 0);
		// The listener is called directly on the first cell, and Tab1_Adapter's static
		// isEditPattern is read after Back to see that edit mode ended.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		main.onBackPressed();
		assertFalse(Tab1_Adapter.isEditPattern);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
