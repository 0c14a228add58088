/*
 * Covers StartLoginActivity: the empty-field check, a refused password, the session fields a login
 * stores, and how the remember box decides what the form shows next time. The helpers build the
 * launcher through Robolectric and read its text fields. loginRemembering returns only once the
 * login screen is finishing. A true login flag in userInfo sends a fresh launcher straight to
 * WoMainActivity, so the second test clears that flag before each launcher whose form it reads.
 */
package meltetia.wopic.activity;

import android.content.SharedPreferences;
import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import meltetia.wopic.AppTest;
import meltetia.wopic.R;

import static meltetia.wopic.tab1.TimelineTest.timeline;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the launcher. */
public class LoginTest extends AppTest {

	static StartLoginActivity launcher() {
		return Robolectric.buildActivity(StartLoginActivity.class).setup().get();
	}

	/** Logs in with "remember" ticked or not and waits until the login screen closes. */
	static void loginRemembering(boolean remember, String account, String password) throws Exception {
		StartLoginActivity login = launcher();
		((CheckBox) login.findViewById(R.id.box_saveName)).setChecked(remember);
		typeLogin(login, account, password);
		// Finishing is the sign that the login was accepted and the screen has handed over to the
		// next one.
		waitUntil(() -> login.isFinishing());
	}

	static String field(StartLoginActivity login, int id) {
		return ((TextView) login.findViewById(id)).getText().toString();
	}

	@Test
	public void emptyFieldAndWrongPasswordAreRefusedThenLoginStoresTheSession() throws Exception {
		seedFiles("user", "user123", "2024-03-01", "a1.jpg");
		StartLoginActivity login = launcher();
		typeLogin(login, "user", "");
		// The empty-password refusal is read at once, without waitToast, so its toast appears
		// before the call returns.
		assertEquals("用户名及密码不能为空", ShadowToast.getTextOfLatestToast());
		typeLogin(login, "user", "wrong");
		waitToast("登陆失败");
		// A refused login starts no activity.
		assertNull(shadowOf(login).getNextStartedActivity());

		typeLogin(login, "user", "user123");
		waitToast("登陆成功");
		SharedPreferences user = app.getSharedPreferences("user", 0);
		// Only the session id's presence is checked, not its value.
		assertTrue(user.getString("session_id", "").length() > 0);
		assertEquals("1004", user.getString("user_id", null));
		assertEquals("", user.getString("user_head", null));
		// This account's stored role is 11 with activate true, whereas the second test's account
		// has role 10 and activate false.
		assertEquals(11, user.getInt("role", 0));
		assertTrue(user.getBoolean("activate", false));
		assertTrue(app.getSharedPreferences("userInfo", 0).getBoolean("login", false));
		timeline(open(login, WoMainActivity.class), 1);
	}

	@Test
	public void rememberRefillsTheFormAndAStoredLoginGoesStraightToTheMainScreen() throws Exception {
		loginRemembering(true, "newbie", "newbie123");
		assertFalse(app.getSharedPreferences("newbie", 0).getBoolean("activate", true));   // role 10
		StartLoginActivity again = launcher();
		assertTrue(again.isFinishing());
		assertEquals(WoMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		// The editor is kept so the same flag can be cleared again after the later login sets it.
		SharedPreferences.Editor logout = app.getSharedPreferences("userInfo", 0).edit().putBoolean("login", false);
		logout.commit();
		StartLoginActivity refilled = launcher();
		assertEquals("newbie", field(refilled, R.id.editText_account));
		assertEquals("newbie123", field(refilled, R.id.editText_password));
		assertTrue(((CheckBox) refilled.findViewById(R.id.box_saveName)).isChecked());

		// Logging in with the box unticked makes the next launcher leave the password field empty.
		loginRemembering(false, "newbie", "newbie123");
		logout.commit();
		assertEquals("", field(launcher(), R.id.editText_password));
	}
}
