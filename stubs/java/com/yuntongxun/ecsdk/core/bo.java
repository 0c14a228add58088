// Stand-in for the yuntongxun SDK's voice-recording service (a device, not served): records one second of silence into <root>/<serial>.pcm.
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.b.a.b;
import com.yuntongxun.ecsdk.core.d.d;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.exception.ECRecordException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class bo {
	// Reports from the service: (type, object, status, serial); false for types not handled.
	public interface a {
		boolean a(int type, String object, int status, int serialNumber);
	}

	private b protocol;
	private int sampleRate = 8000, channels = 1;
	private int serial;
	private File file;
	private FileOutputStream out;
	private d last;

	// Message sends: each gets a serial, which its later reports carry.
	public static String a(ECMessage message) {
		return ck.b(NativeInterface.getSerialNumber());
	}

	public static String a(boolean flag, ECMessage message) {
		return ck.b(NativeInterface.getSerialNumber());
	}

	public static String a(String text) {
		return ck.b(NativeInterface.getSerialNumber());
	}

	// The protocol is told the serial of each recording that ends.
	public void a(b protocol) {
		this.protocol = protocol;
	}

	// 16-bit format of later recordings.
	public void a(int sampleRate, int channels) {
		this.sampleRate = sampleRate;
		this.channels = channels;
	}

	public synchronized d a() {
		return last;
	}

	public synchronized boolean a(int serial, String fileRoot) throws ECRecordException {
		File root = new File(fileRoot);
		if (out != null || !root.isDirectory() && !root.mkdirs()) {
			return false;
		}
		File target = new File(root, serial + ".pcm");
		try {
			out = new FileOutputStream(target);
		} catch (IOException e) {
			throw new ECRecordException(e);
		}
		this.serial = serial;
		file = target;
		return true;
	}

	// Stop: true when a recording was written out.
	public synchronized boolean c() {
		if (out == null) {
			return false;
		}
		boolean ok = true;
		try {
			out.write(new byte[sampleRate * channels * 2]);
		} catch (IOException e) {
			ok = false;
		}
		end();
		if (ok) {
			last = new d(file);
		}
		return ok;
	}

	// Cancel: the recording's file is deleted.
	public synchronized void b() {
		if (out != null) {
			end();
			file.delete();
		}
	}

	// Release.
	public synchronized void d() {
		b();
		protocol = null;
	}

	private void end() {
		try {
			out.close();
		} catch (IOException ignored) {
		}
		out = null;
		if (protocol != null) {
			protocol.a(serial);
		}
	}
}
