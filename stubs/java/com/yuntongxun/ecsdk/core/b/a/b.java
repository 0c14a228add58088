// Stand-in for the yuntongxun SDK's protocol object (not served): passes the recording service's "recording ended" report to its listener.
package com.yuntongxun.ecsdk.core.b.a;

public class b {
	public interface a {
		void a(int serial);
	}

	private a listener;

	public static b a() {
		return new b();
	}

	public void a(a listener) {
		this.listener = listener;
	}

	public void a(int serial) {
		if (listener != null) {
			listener.a(serial);
		}
	}
}
