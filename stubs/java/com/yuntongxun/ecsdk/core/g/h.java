// Stand-in for the yuntongxun SDK's string utilities (not served).
package com.yuntongxun.ecsdk.core.g;

public class h {
	public static boolean g(String s) {
		return s == null || s.length() == 0;
	}

	public static int a(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
