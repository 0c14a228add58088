/*
 * Robolectric tests of ChatServiceStub. Each starts from a stub given a new bo and a Listener that
 * writes its report lines into the list got. They check what b returns for a path that cannot be
 * used, and what recordingSerial, c and a second b show after that. They also check that a removed
 * listener gets nothing, and how two report types turn their text and status into listener lines.
 */
package com.yuntongxun.ecsdk.core.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.yuntongxun.ecsdk.core.bo;
import com.yuntongxun.ecsdk.core.ck;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.example.ChatServiceExample;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceStubTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final List<String> got = new ArrayList<String>();
	private ChatServiceStub stub;

	@Before
	public void setUp() {
		stub = new ChatServiceStub();
		stub.a(new bo());
		stub.a(new ChatServiceExample.Listener(got));
	}

	@Test
	public void failedStartLeavesMinusOneAndStopReportsFailure() throws Exception {
		// A regular file used as a parent makes the voice path impossible to create.
		File notADir = tmp.newFile();
		assertEquals(ck.a(170010), stub.b(new File(notADir, "voice").getPath()));
		// After the failed b, recordingSerial must read -1, and d must then report that serial to
		// the listener.
		assertEquals(-1, stub.recordingSerial);
		stub.d();
		assertEquals(Arrays.asList("stop failed -1"), got);
	}

	@Test
	public void startThatThrowsLeavesNotRecordingSoALaterStartIsAccepted() throws Exception {
		File root = tmp.newFolder();
		// next is the serial number one past the current one, read from NativeInterface.
		int next = NativeInterface.getSerialNumber() + 1;
		new File(root, next + ".pcm").mkdir(); // the recording file cannot be opened
		assertEquals(ck.a(170010), stub.b(root.getPath()));
		assertFalse(stub.c());
		// A second b on the same root is expected to succeed with ck.b(next + 1), one past the
		// failed attempt's number.
		assertEquals(ck.b(next + 1), stub.b(root.getPath()));
	}

	@Test
	public void removedListenerGetsNoReports() {
		List<String> other = new ArrayList<String>();
		ak removed = new ChatServiceExample.Listener(other);
		stub.a(removed);
		stub.b(removed);
		// Only the listener still registered should record the line.
		stub.a(7, null, 404, 5);
		assertEquals(Arrays.asList("send report 5 status 404"), got);
		assertEquals(0, other.size());
	}

	@Test
	public void upDownReportsReadNumberAfterColonAndMapStatusZero() {
		// Expected: type 28 with "x:512" and status 0 gives down, value 512, code 200. Type 20
		// with text lacking a colon gives up, value 0, and keeps 404.
		stub.a(28, "x:512", 0, 5);
		stub.a(20, "no colon", 404, 6);
		assertEquals(Arrays.asList("down 5 value 512 code 200", "up 6 value 0 code 404"), got);
	}
}
