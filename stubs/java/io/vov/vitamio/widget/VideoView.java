// Stand-in for Vitamio's VideoView (not served): Android's own VideoView plays; this adds Vitamio's listener types and controller.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
	private MediaController mController;
	private MediaPlayer.OnPreparedListener mOnPrepared;
	private String mPath;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vitamio plays as soon as the source is prepared; Android's VideoView waits for start().
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				start();
				if (mOnPrepared != null)
					mOnPrepared.onPrepared(new MediaPlayer(mp));
			}
		});
	}

	@Override
	public void setVideoPath(String path) {
		mPath = path;
		super.setVideoPath(path);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPrepared = l;
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
		super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return l.onError(new MediaPlayer(mp), what, extra);
			}
		});
	}

	/** Lays the controller over this view, in the same parent, replacing an earlier one. */
	public void setMediaController(MediaController controller) {
		if (mController != null && mController.getParent() != null)
			((ViewGroup) mController.getParent()).removeView(mController);
		mController = controller;
		controller.setMediaPlayer(this);
		if (mPath != null)
			controller.setFileName(mPath.substring(mPath.lastIndexOf('/') + 1));
		ViewGroup parent = (ViewGroup) getParent();
		parent.addView(controller, parent.indexOfChild(this) + 1, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// Only the app's (1 = scale, 0 = the video's own ratio) is kept: Android's VideoView measures just so.
	public void setVideoLayout(int layout, float aspectRatio) {
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A tap toggles the controller.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mController != null) {
			if (mController.isShowing())
				mController.hide();
			else
				mController.show(3000);
		}
		return true;
	}
}
