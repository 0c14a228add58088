// Stand-in for Vitamio's MediaPlayer (not served): wraps the android.media.MediaPlayer that Android's VideoView plays with.
package io.vov.vitamio;

public class MediaPlayer {
	final android.media.MediaPlayer player;

	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}
}
