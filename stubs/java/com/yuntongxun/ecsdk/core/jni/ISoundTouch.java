// Stand-in for the yuntongxun SDK's native sound-touch library (a device, not served): copies inFileName to outFileName on a worker thread.
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.Parameters;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ISoundTouch {
	public interface Callback {
		void a(int serial, boolean ok);
	}

	private Callback callback;
	// Serial of the processing under way, -1 when free.
	private int job = -1;

	public ISoundTouch(Callback callback) {
		this.callback = callback;
	}

	public synchronized int b() {
		return job;
	}

	// Starts processing and returns its serial; the callback gets the outcome.
	public synchronized int a(final Parameters parameters) {
		final int serial = job = NativeInterface.getSerialNumber();
		new Thread() {
			@Override
			public void run() {
				boolean ok = copy(parameters.inFileName, parameters.outFileName);
				Callback done;
				synchronized (ISoundTouch.this) {
					job = -1;
					done = callback;
				}
				if (done != null) {
					done.a(serial, ok);
				}
			}
		}.start();
		return serial;
	}

	// Release: no outcome is reported after this.
	public synchronized void a() {
		callback = null;
	}

	private static boolean copy(String from, String to) {
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
