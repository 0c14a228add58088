/*
 * Extends Vitamio's MediaController with its own inflated layout and a top bar. Back finishes the
 * host activity, while download and more taps go to optional listeners. The controller gathers
 * neither clock text nor battery level itself: callers push them in through setTime and
 * setBattery.
 */
package meltetia.wopic.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import meltetia.wopic.R;

/** The player's controller with a top bar: back, clock, battery, download and share. */
public class MyMediaController extends MediaController {
	/**
	 * Indexed by percent / 15, capped at 5, so the icons must stay in ascending order.
	 */
	private static final int[] BATTERY_ICONS = { R.drawable.battery_0, R.drawable.battery_15, R.drawable.battery_30,
			R.drawable.battery_45, R.drawable.battery_60, R.drawable.battery_75 };
	private TextView timeText;
	private ImageView batteryImg;
	private OnMoreClickListener moreClickListener;
	private OnDownLoadClickListener downLoadClickListener;

	public interface OnMoreClickListener {
		void onClick();
	}

	public interface OnDownLoadClickListener {
		void onClick();
	}

	// The player itself is handed over by videoView.setMediaController(this).
	public MyMediaController(Context context, VideoView videoView, final Activity activity) {
		super(context);
		timeText = (TextView) findViewById(R.id.mediacontroller_time);
		batteryImg = (ImageView) findViewById(R.id.mediacontroller_imgBattery);
		findViewById(R.id.mediacontroller_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the whole activity, not just the controller.
				activity.finish();
			}
		});
		findViewById(R.id.mediacontroller_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it can be set after construction; with
				// none set, the tap does nothing.
				if (downLoadClickListener != null)
					downLoadClickListener.onClick();
			}
		});
		findViewById(R.id.mediacontroller_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moreClickListener != null)
					moreClickListener.onClick();
			}
		});
	}

	@Override
	protected View makeControllerView() {
		// attachToRoot is false, so the view is only returned and the superclass places it.
		return LayoutInflater.from(getContext()).inflate(R.layout.mymediacontroller, this, false);
	}

	public void setTime(String time) {
		timeText.setText(time);
	}

	/** One icon per 15 percent: 0-14 gives battery_0, 75 and up battery_75. */
	public void setBattery(String percent) {
		// The string must parse as an int. Example: "47" gives 47 / 15 = 3, battery_45; "100"
		// gives 6, capped to 5, battery_75.
		batteryImg.setImageResource(BATTERY_ICONS[Math.min(Integer.parseInt(percent) / 15, 5)]);
	}

	public void setOnMoreClickListener(OnMoreClickListener listener) {
		moreClickListener = listener;
	}

	public void setDownLoadClickListener(OnDownLoadClickListener listener) {
		downLoadClickListener = listener;
	}
}
