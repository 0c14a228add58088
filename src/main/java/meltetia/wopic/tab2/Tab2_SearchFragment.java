/*
 * Inflates the search tab and routes taps to other screens: the search field and the search icon
 * both open SearchActivity, and the recycle-bin icon opens Tab2_DisplayDeleteImg. onCreateView
 * keeps the inflated view in mMainView and looks up the recycle-bin icon, then onViewCreated calls
 * initView, which attaches the listeners to those views, so that order must hold. Resume and pause
 * are reported to Baidu StatService.
 */
package meltetia.wopic.tab2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;

import meltetia.wopic.R;
import meltetia.wopic.activity.SearchActivity;
import meltetia.wopic.activity.Tab2_DisplayDeleteImg;

/**
 * 搜索viewpager
 * 1. 搜索
 *
 */
public class Tab2_SearchFragment extends Fragment {

	private ImageView recyleImageView;
	private View mMainView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mMainView = inflater.inflate(R.layout.tab_2, container, false);
		// initView attaches a click listener to this view, so it has to be found here, before
		// onViewCreated runs.
		recyleImageView = (ImageView)mMainView.findViewById(R.id.imb_tab1_recylebin);
		return mMainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// StatService.onResume here and StatService.onPause below are called as a pair.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// Making the search field unfocusable lets a tap reach the click listener set below rather
		// than begin typing in this tab.
		mMainView.findViewById(R.id.et_search).setFocusable(false);
		mMainView.findViewById(R.id.imb_tab1_search_img).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), SearchActivity.class);
					startActivity(intent);
				}
	 		});
		mMainView.findViewById(R.id.et_search).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), SearchActivity.class);
					startActivity(intent);
				}
	 		});
		recyleImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Tab2_SearchFragment.this.getActivity(), Tab2_DisplayDeleteImg.class));
			}
    	});
	}

}
