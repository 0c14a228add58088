/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. onTouchEvent follows the
 * finger through four states (done, pull, release, refreshing), and setState sets the arrow,
 * spinner and header padding for each. Letting go past the header height calls the refresh
 * listener, and the caller must call onRefreshComplete to get back to done. Tapping the footer, or
 * a scroll that stops at the bottom, calls the load listener; onLoadComplete ends that load.
 */
package meltetia.wopic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import meltetia.wopic.R;

/** ListView with a pull-to-refresh header and a load-more footer. */
public class CustomListView extends ListView {

	/**
	 * REFRESHING is entered only by lifting the finger in RELEASE, and left only through
	 * onRefreshComplete.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private View headView;
	private ImageView arrowView;
	private ProgressBar headProgress, footProgress;
	private TextView lastUpdatedText, loadMoreText;
	private int headHeight, state;
	/**
	 * -1 means the pull has no anchor yet; it is reset on every up or cancel.
	 */
	private float startY = -1;
	/**
	 * Set once the current gesture has pulled the header, so that gesture's idle scroll does not
	 * also load more.
	 */
	private boolean pulled;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.header, this, false);
		arrowView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgress = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		lastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		((TextView) headView.findViewById(R.id.head_tipsTextView)).setText(R.string.pull_to_refresh_pull_label);
		// Measuring with 0, 0 (UNSPECIFIED both ways) gives the header's natural height, which is
		// used to hide it.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		// The header cannot be selected; after setState(DONE) its top padding of -headHeight keeps
		// it off screen.
		addHeaderView(headView, null, false);
		setState(DONE);

		// The footer stays empty until a load listener is set or a load starts.
		View footView = inflater.inflate(R.layout.listfooter_more, this, false);
		footProgress = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreText = (TextView) footView.findViewById(R.id.load_more);
		footProgress.setVisibility(GONE);
		loadMoreText.setVisibility(GONE);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		addFooterView(footView, null, false);

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A scroll (not a pull) that stops with the last data row on screen asks for the next page.
				if (scrollState == SCROLL_STATE_IDLE && !pulled
						&& getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()) {
					// Fires once per idle scroll at the bottom, as long as no pull happened in
					// that gesture.
					load();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setonLoadListener(OnLoadListener listener) {
		loadListener = listener;
		// Setting the listener also shows the footer's load-more text.
		loadMoreText.setText(R.string.load_more);
		loadMoreText.setVisibility(VISIBLE);
	}

	public void onRefreshComplete() {
		setState(DONE);
		// Stamps the finish time as yyyy-MM-dd HH:mm after the string's label.
		lastUpdatedText.setText(getContext().getString(R.string.pull_to_refresh_refresh_lasttime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
	}

	public void onLoadComplete() {
		footProgress.setVisibility(GONE);
		loadMoreText.setText(R.string.load_more);
	}

	private void load() {
		// With no load listener, footer taps and bottom scrolls change nothing.
		if (loadListener == null) {
			return;
		}
		// The spinner and loading text stay until the caller calls onLoadComplete.
		footProgress.setVisibility(VISIBLE);
		loadMoreText.setVisibility(VISIBLE);
		loadMoreText.setText(R.string.more_data);
		loadListener.onLoad();
	}

	private void setState(int newState) {
		state = newState;
		arrowView.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		arrowView.setRotation(state == RELEASE ? 180 : 0);
		headProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		if (state == DONE) {
			// DONE hides the header with a negative top padding equal to its height, and
			// REFRESHING shows it at full height; PULL and RELEASE leave the padding to
			// onTouchEvent.
			headView.setPadding(0, -headHeight, 0, 0);
		} else if (state == REFRESHING) {
			headView.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no refresh listener, or while refreshing, nothing is tracked, and super still
		// scrolls the list.
		if (refreshListener != null && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pulled = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The pull is measured from where the finger was when the list reached its top.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				// Halving the distance damps the pull. With headHeight 60, a 100 px drag gives 50,
				// so PULL with padding -10; a 140 px drag gives 70 > 60, so RELEASE with padding
				// 10.
				int pull = startY < 0 ? 0 : (int) (ev.getY() - startY) / 2;
				if (pull > 0 && getFirstVisiblePosition() == 0) {
					pulled = true;
					setState(pull > headHeight ? RELEASE : PULL);
					headView.setPadding(0, pull - headHeight, 0, 0);
				} else if (state != DONE) {
					// Dragging back up, or moving while the list is not at its top, collapses the
					// header.
					setState(DONE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// Only a real lift in RELEASE refreshes; a cancelled gesture just collapses the
				// header.
				if (state == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
					setState(REFRESHING);
					refreshListener.onRefresh();
				} else if (state != DONE) {
					setState(DONE);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
