/*
 * Tests the check-in screen using a GPS fix seeded in the location manager. With a fix, the screen
 * shows the coordinate and address and ten nearby places; checking in at the second place stores
 * that place's coordinate under 1004. Without a fix the screen reports failure after waiting.
 * Check-in fails with 签到失败 when the server is stopped, and also when a newer login has replaced
 * the session.
 */
package meltetia.wopic.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import meltetia.wopic.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CheckInTest extends Screens {

	/**
	 * Sets the GPS provider's last known location; it must run before the screen is built for the
	 * screen to find it.
	 */
	private void fixNearLiuyinStreet() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9100);
		fix.setLongitude(116.4000);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private static ListView places(LocationActivity gps) throws Exception {
		final ListView list = gps.findViewById(R.id.lv_map_places);
		// The list has no adapter until the places are loaded, so a non-null adapter marks them
		// ready.
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** A fix near a place gives the location text and the places around; one is checked in. */
	@Test
	public void checkInAtNearbyPlace() throws Exception {
		fixNearLiuyinStreet();
		WoMainActivity main = mainScreen("user", "user123");
		main.findViewById(R.id.tab1_btn2).performClick();
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_gps).performClick();
		LocationActivity gps = open(main, LocationActivity.class);
		ListView places = places(gps);
		// Six decimals of latitude and longitude, then the address found for them.
		assertEquals("39.910000,116.400000 北京市东城区柳荫街", text(gps.getWindow().getDecorView(), R.id.tv_map_loctext));
		assertEquals(10, places.getAdapter().getCount());
		assertEquals("柳荫街公交站", text(row(places, 0), R.id.tv_gps_title));
		assertEquals("北京市东城区柳荫街", text(row(places, 0), R.id.tv_gps_snippet));

		// Shows the check-in panel, which closes again after a check-in.
		gps.findViewById(R.id.bt_map_loc).performClick();
		assertEquals(View.VISIBLE, gps.findViewById(R.id.rl_checkin).getVisibility());
		// The dialog asks about the second place and shows its address.
		shadowOf(places).performItemClick(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("北京市东城区晨光胡同12号青禾小馆", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("签到成功");
		assertEquals(View.GONE, gps.findViewById(R.id.rl_checkin).getVisibility());

		// Stored for this user with the place's own coordinate, not the device's.
		Field stored = server.getClass().getDeclaredField("gps");
		stored.setAccessible(true);
		String[] record = ((List<String[]>) stored.get(server)).get(0);
		assertArrayEquals(new String[] { "1004", "北京市东城区晨光胡同12号青禾小馆", "39.9112,116.4018" },
				new String[] { record[0], record[1], record[2] });
	}

	/** Without a fix the screen reports the failure after the wait and lists no places. */
	@Test
	public void noFixReportsFailure() throws Exception {
		LocationActivity gps = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// Idles 31 seconds of looper time without a fix, so the failure path of the wait runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		TextView error = gps.findViewById(R.id.location_errInfo_text);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals("定位失败,2: 未获取到位置", error.getText().toString());
		// No places are listed, so the adapter stays null.
		assertEquals(null, ((ListView) gps.findViewById(R.id.lv_map_places)).getAdapter());
	}

	/** A check-in the server can't take: 签到失败, and the panel closes. */
	@Test
	public void unreachableServerFailsCheckIn() throws Exception {
		fixNearLiuyinStreet();
		LocationActivity gps = Robolectric.buildActivity(LocationActivity.class).setup().get();
		ListView places = places(gps);
		gps.findViewById(R.id.bt_map_loc).performClick();
		// The server stops only after the places are listed, so only the check-in request fails.
		server.stop();
		shadowOf(places).performItemClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("签到失败");
		assertEquals(View.GONE, gps.findViewById(R.id.rl_checkin).getVisibility());
	}

	/** A check-in the server refuses (the session ended by a newer login): 签到失败. */
	@Test
	public void refusedCheckInFails() throws Exception {
		fixNearLiuyinStreet();
		login("user", "user123");
		ListView places = places(Robolectric.buildActivity(LocationActivity.class).setup().get());
		// The second login happens after the places load, so only the check-in carries the
		// replaced session.
		post("/apis/index/login", "Username", "user", "Pwd", "user123");
		shadowOf(places).performItemClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("签到失败");
	}
}
