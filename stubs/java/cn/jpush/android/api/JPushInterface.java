// Stand-in for JPush's JPushInterface (not served): there is no push service here, so it only notes the calls.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	private static final String TAG = "JPushInterface";
	public static final String EXTRA_NOTIFICATION_TITLE = "push.extra.TITLE";
	public static final String EXTRA_ALERT = "push.extra.ALERT";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
