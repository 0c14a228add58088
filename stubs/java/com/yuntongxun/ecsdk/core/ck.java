// Stand-in for the yuntongxun SDK's result strings (not served): "error:<code>" for a failure, "ok:<value>" for a success.
package com.yuntongxun.ecsdk.core;

public class ck {
	public static String a(int errorCode) {
		return "error:" + errorCode;
	}

	public static String b(int value) {
		return "ok:" + value;
	}
}
