// Stand-in for the yuntongxun SDK's static holder (not served): keeps the one shared protocol object.
package com.yuntongxun.ecsdk.core.f;

import com.yuntongxun.ecsdk.core.b.a.b;

public class f {
	private static b protocol;

	public static b r() {
		return protocol;
	}

	public static void a(b shared) {
		protocol = shared;
	}
}
