/*
 * Runs ChatServiceStub through one session in a fixed order. It sets the stub up with a bo and a
 * Listener, calls b twice on a voice directory, feeds four reports for message 42 and calls d. It
 * then processes the recorded file through Parameters, waits for the sound callback, calls e and
 * feeds one more report. The walk's own log lines and the listener's lines go into a single
 * synchronized list, which run returns.
 */
package com.yuntongxun.ecsdk.example;

import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.bo;
import com.yuntongxun.ecsdk.core.h.ChatServiceStub;
import com.yuntongxun.ecsdk.core.h.ak;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The caller's part for ChatServiceStub: record, pass reports in, stop, process the recording, tear down. */
public class ChatServiceExample {

	/** Prints each report it gets and keeps it in a list. */
	public static class Listener extends ak.a {
		/**
		 * Supplied by the caller; run passes its synchronized list, so both kinds of line share
		 * one order.
		 */
		final List<String> got;
		/**
		 * Released by b(serial, ok), so run can wait for processing to finish.
		 */
		final CountDownLatch soundDone = new CountDownLatch(1);

		public Listener(List<String> got) {
			this.got = got;
		}

		private void add(String line) {
			System.out.println("listener: " + line);
			got.add(line);
		}

		public void a(int serial) { add("stop failed " + serial); }
		public void a(int serial, int status) { add("send report " + serial + " status " + status); }
		public void c(int serial, int status) { add("report 33 " + serial + " status " + status); }
		public void a(int serial, int total, int progress) { add("progress " + serial + " " + progress + "/" + total); }
		public void a(int serial, boolean up, int value, int code) { add((up ? "up " : "down ") + serial + " value " + value + " code " + code); }
		/**
		 * Counts down on success and on failure alike, so a failed run does not stall its waiter.
		 */
		public void b(int serial, boolean ok) { add("sound " + serial + (ok ? " done" : " failed")); soundDone.countDown(); }
	}

	/**
	 * Synchronized because both run and the listener add to it.
	 */
	private final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

	private void log(String line) {
		System.out.println(line);
		lines.add(line);
	}

	public List<String> run(File root) throws Exception {
		String voiceRoot = new File(root, "voice").getPath();
		ChatServiceStub stub = new ChatServiceStub();
		stub.a(new bo());
		Listener listener = new Listener(lines);
		stub.a(listener);

		log("start -> " + stub.b(voiceRoot));
		// Logged next to the first result, to show how a repeat b answers.
		log("start again -> " + stub.b(voiceRoot));
		// The service's reports for message 42.
		stub.a(7, null, 200, 42);
		stub.a(33, null, 200, 42);
		stub.a(25, "1024,512", 200, 42);
		stub.a(20, "x:512", 0, 42);
		stub.d();
		log("recording after stop -> " + stub.c());

		Parameters parameters = new Parameters();
		// The input is the file the stub exposes through a(); the output goes to a subdirectory of
		// root.
		parameters.inFileName = stub.a().file.getPath();
		parameters.outFileName = new File(root, "touched/out.pcm").getPath();
		String sound = stub.a(parameters);
		// Waits at most 5 seconds and ignores await's result, so run goes on even after a timeout.
		listener.soundDone.await(5, TimeUnit.SECONDS);
		log("sound -> " + sound);
		// Both sizes are logged; length() gives 0 for a file that was never written.
		log("recorded " + new File(parameters.inFileName).length() + " bytes, output " + new File(parameters.outFileName).length() + " bytes");

		stub.e();
		// After teardown a report reaches no listener.
		stub.a(7, null, 200, 43);
		return lines;
	}
}
