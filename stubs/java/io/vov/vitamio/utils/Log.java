// Stand-in for Vitamio's Log (not served): formats the message and hands it on to android.util.Log.
package io.vov.vitamio.utils;

public class Log {
	private static final String TAG = "Vitamio";

	public static void i(String msg, Object... args) {
		android.util.Log.i(TAG, String.format(msg, args));
	}
}
