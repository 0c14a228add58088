// Stand-in for the yuntongxun SDK's logger (not served): writes through android.util.Log.
package com.yuntongxun.ecsdk.core.c;

import android.util.Log;

public class c {
	public static String a(Class<?> type) {
		return type.getSimpleName();
	}

	public static void d(String tag, String format, Object... args) {
		Log.d(tag, String.format(format, args));
	}

	public static void c(String tag, String format, Object... args) {
		Log.w(tag, String.format(format, args));
	}

	public static void a(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void a(String tag, Throwable t, String msg) {
		Log.e(tag, msg, t);
	}
}
