/*
 * Checks that the quit button clears the login flag in "userInfo", finishes the main screen and
 * leaves a login screen that stays open without moving on.
 */
package meltetia.wopic.tab4;

import android.app.Activity;

import org.junit.Test;

import meltetia.wopic.activity.StartLoginActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 退出登录 clears the stored login and returns to the login screen. */
public class LogoutTest extends Tab4Test {
	@Test
	public void logOutReturnsToTheLoginForm() throws Exception {
		openTab4("user", "user123");
		main.findViewById(meltetia.wopic.R.id.button_user_quit).performClick();
		assertFalse(app.getSharedPreferences("userInfo", 0).getBoolean("login", true));
		assertTrue(main.isFinishing());
		Activity login = open(main, StartLoginActivity.class);
		// With the flag cleared, the login screen starts nothing by itself.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
