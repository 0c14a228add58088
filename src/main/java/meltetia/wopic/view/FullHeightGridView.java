package meltetia.wopic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView that lays out all its rows, for a grid inside a list row (the timeline's groups). */
public class FullHeightGridView extends GridView {

	public FullHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets the grid take the height of all its rows. The shift by 2
		// keeps the size clear of the two mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
