// Stand-in for the yuntongxun SDK's native interface (a device library, not served): serial numbers counting up from 1.
package com.yuntongxun.ecsdk.core.jni;

public class NativeInterface {
	private static int serial;

	public static synchronized int getSerialNumber() {
		return ++serial;
	}
}
