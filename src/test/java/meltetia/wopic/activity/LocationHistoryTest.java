/*
 * Checks the check-in history screen. Check-ins posted through Screens' post come back newest
 * first, each with the user, place and a formatted time. A stopped server makes the screen show
 * its failure toast, and a success reply without a data array leaves the list empty. The last test
 * puts a bare HttpServer on a free port, stores that port under IP_Port, and holds the reply on a
 * latch until a data-set observer is registered. That way the adapter refresh cannot happen before
 * the test is watching for it.
 */
package meltetia.wopic.activity;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import meltetia.wopic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LocationHistoryTest extends Screens {

	/** The check-in screen's history lists earlier check-ins: name, place, time, newest first. */
	@Test
	public void historyListsEarlierCheckIns() throws Exception {
		login("user", "user123");
		post("/apis/index/gpsSubmit", "gps_place", "北京市东城区晨光胡同2号晨光小学", "gps_coordinate", "39.9119,116.3991");
		post("/apis/index/gpsSubmit", "gps_place", "上海市黄浦区江畔路15号江畔面馆", "gps_coordinate", "31.2312,121.4716");
		LocationActivity gps = Robolectric.buildActivity(LocationActivity.class).setup().get();
		gps.findViewById(R.id.tv_gpshistory).performClick();
		assertFalse(gps.isFinishing());   // Back from the history returns to the check-in screen
		LocationHistoryActivity history = open(gps, LocationHistoryActivity.class);
		final ListView list = history.findViewById(R.id.lv_gpshistory);
		// ListView.getCount includes header and footer views, so they are subtracted. The wait
		// ends once exactly two data rows are shown.
		waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		View newest = row(list, 0);
		assertEquals("user", text(newest, R.id.tv_gpshistory_name));
		assertEquals("上海市黄浦区江畔路15号江畔面馆", text(newest, R.id.tv_gpshistory_place));
		// The stored time depends on when the server saved it, so only its yyyy-MM-dd HH:mm:ss
		// shape is checked.
		assertTrue(text(newest, R.id.tv_gpshistory_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("北京市东城区晨光胡同2号晨光小学", text(row(list, 1), R.id.tv_gpshistory_place));
	}

	/** A history the server can't give: 加载失败. */
	@Test
	public void unreachableServerFailsHistory() throws Exception {
		// The shared server is stopped before the screen opens, so the screen's load request has
		// nothing to connect to.
		server.stop();
		Robolectric.buildActivity(LocationHistoryActivity.class).setup();
		waitToast("加载失败");
	}

	/** A success reply without a data array (a user with no history) shows an empty history. */
	@Test
	public void replyWithoutDataShowsEmptyHistory() throws Exception {
		final CountDownLatch go = new CountDownLatch(1);
		// Port 0 lets the system pick a free port. The handler blocks on the latch, so no reply
		// can arrive before the observer exists.
		HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bare.createContext("/", ex -> {
			try {
				go.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("{\"res\":\"true\"}".getBytes());
			ex.close();
		});
		bare.start();
		// The screen's requests then go to this port, reaching the bare server instead of the
		// shared one.
		app.getSharedPreferences("userInfo", 0).edit().putString("IP_Port", "" + bare.getAddress().getPort()).commit();
		// The adapter already exists right after setup, even though no reply has come yet, because
		// the test registers its observer on it at once.
		final ListView list = Robolectric.buildActivity(LocationHistoryActivity.class).setup().get().findViewById(R.id.lv_gpshistory);
		final boolean[] refreshed = { false };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				refreshed[0] = true;
			}
		});
		// Releasing the latch lets the handler send its reply, which has the success flag and no
		// data array.
		go.countDown();
		waitUntil(() -> refreshed[0]);
		assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		bare.stop(0);
	}
}
