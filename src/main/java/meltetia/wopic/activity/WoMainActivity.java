package meltetia.wopic.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.baidu.mobstat.StatService;

import meltetia.wopic.R;
import meltetia.wopic.tab1.Tab1_Controller;
import meltetia.wopic.tab1.Tab1_Fragment;
import meltetia.wopic.tab2.Tab2_SearchFragment;
import meltetia.wopic.tab3.Tab3_ShareFragment;
import meltetia.wopic.tab4.Tab4_Fragment;

/** Main screen: the four tabs in a pager, switched by the indicators at the bottom. */
public class WoMainActivity extends FragmentActivity implements View.OnClickListener {
	private static final int[] INDICATORS = {R.id.id_indicator_one, R.id.id_indicator_two,
			R.id.id_indicator_three, R.id.id_indicator_four};
	/**
	 * The timeline fragment is kept in its own field as well as in the array, so onBackPressed can
	 * reach it.
	 */
	private Tab1_Fragment tab1Fragment = new Tab1_Fragment();
	/**
	 * Array order is page order and matches INDICATORS index by index.
	 */
	private final Fragment[] fragments = {tab1Fragment, new Tab2_SearchFragment(),
			new Tab3_ShareFragment(), new Tab4_Fragment()};
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A main screen opened again in the same process (a new login after a stale session) gets
		// a fresh timeline controller, which loads the first page, adapter and modes.
		Tab1_Controller.clearInstance();
		Tab1_Fragment.tab1_Adapter = null;
		Tab1_Fragment.fileTypeMode = "pic";
		Tab1_Fragment.fileUserMode = "my";
		// This runs after the static resets above, so whatever it restores sees the reset values.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.woactivity_main);
		viewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// A limit of length - 1 (3) keeps all four tabs alive, so switching tabs never rebuilds
		// one.
		viewPager.setOffscreenPageLimit(fragments.length - 1);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		for (int id : INDICATORS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < INDICATORS.length; i++) {
			if (INDICATORS[i] == v.getId()) {
				// false switches pages at once, without the scroll animation.
				viewPager.setCurrentItem(i, false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves the timeline's edit mode.
		if (!tab1Fragment.exitEdit()) {
			super.onBackPressed();
		}
	}
}
