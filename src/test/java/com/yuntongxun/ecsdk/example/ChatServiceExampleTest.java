/*
 * Runs the chat-service example in a temporary folder and checks the ten lines it reports, in
 * order. The first start succeeds with a number and a second start is refused. Then come the
 * report, progress and upload lines, a recorder that answers false once stopped, a played sound,
 * and the recorded and output byte counts.
 */
package com.yuntongxun.ecsdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceExampleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void recordsReportsProcessesAndTearsDown() throws Exception {
		List<String> lines = new ChatServiceExample().run(tmp.getRoot());
		assertTrue(lines.get(0).matches("start -> ok:\\d+"));
		assertEquals("start again -> error:170005", lines.get(1));
		assertEquals(Arrays.asList("send report 42 status 200", "report 33 42 status 200", "progress 42 512/1024",
				"up 42 value 512 code 200", "recording after stop -> false"), lines.subList(2, 7));
		assertTrue(lines.get(8).matches("sound -> ok:\\d+"));
		assertEquals("sound " + lines.get(8).substring(12) + " done", lines.get(7));
		assertEquals("recorded 16000 bytes, output 16000 bytes", lines.get(9));
		assertEquals(10, lines.size());
	}
}
