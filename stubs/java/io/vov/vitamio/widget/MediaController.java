// Stand-in for Vitamio's MediaController (not served): an overlay bar that drives the VideoView through MediaPlayerControl.
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.SeekBar;
import android.widget.TextView;

public class MediaController extends FrameLayout {
	private MediaPlayerControl mPlayer;
	private ImageButton mPauseButton;
	private SeekBar mProgress;
	private TextView mEndTime, mCurrentTime, mFileName;
	private boolean mDragging;

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	// Refreshes time, seek bar and play/pause icon once a second while shown.
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!mDragging)
				setProgress();
			updatePausePlay();
			postDelayed(this, 1000);
		}
	};

	public MediaController(Context context) {
		super(context);
		addView(makeControllerView());
		// The views are found by name, so a subclass layout only has to reuse these ids.
		mPauseButton = (ImageButton) findViewById(res("mediacontroller_play_pause", "id"));
		mProgress = (SeekBar) findViewById(res("mediacontroller_seekbar", "id"));
		mEndTime = (TextView) findViewById(res("mediacontroller_time_total", "id"));
		mCurrentTime = (TextView) findViewById(res("mediacontroller_time_current", "id"));
		mFileName = (TextView) findViewById(res("mediacontroller_file_name", "id"));
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer.isPlaying())
					mPlayer.pause();
				else
					mPlayer.start();
				updatePausePlay();
				show(3000);
			}
		});
		mProgress.setMax(1000);
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				mDragging = true;
				removeCallbacks(mHide);
			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (!fromUser)
					return;
				int position = (int) ((long) mPlayer.getDuration() * progress / 1000);
				mPlayer.seekTo(position);
				mCurrentTime.setText(format(position));
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				mDragging = false;
				show(3000);
			}
		});
		setVisibility(GONE);
	}

	/** The bar's content; Vitamio's default layout is "mediacontroller". */
	protected View makeControllerView() {
		return LayoutInflater.from(getContext()).inflate(res("mediacontroller", "layout"), this, false);
	}

	void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
	}

	void setFileName(String name) {
		mFileName.setText(name);
	}

	/** Shows the bar, hiding it again after timeout ms (0: stays). */
	public void show(int timeout) {
		if (mPlayer == null)
			return;
		setVisibility(VISIBLE);
		removeCallbacks(mTick);
		post(mTick);
		removeCallbacks(mHide);
		if (timeout > 0)
			postDelayed(mHide, timeout);
	}

	public void hide() {
		setVisibility(GONE);
		removeCallbacks(mTick);
		removeCallbacks(mHide);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mTick);
		removeCallbacks(mHide);
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	private void setProgress() {
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		mProgress.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
		mCurrentTime.setText(format(position));
		mEndTime.setText(format(duration));
	}

	private void updatePausePlay() {
		mPauseButton.setImageResource(res(mPlayer.isPlaying() ? "mediacontroller_pause" : "mediacontroller_play", "drawable"));
	}

	private int res(String name, String type) {
		return getResources().getIdentifier(name, type, getContext().getPackageName());
	}

	private static String format(int ms) {
		int s = Math.max(ms, 0) / 1000;
		return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format("%02d:%02d", s / 60, s % 60);
	}
}
