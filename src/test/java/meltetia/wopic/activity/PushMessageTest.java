/*
 * Opens NotificationActivity with the push library's title and alert extras, as a notification tap
 * would, and reads the text it shows. The alert is a mission JSON that names either one user id
 * (mission_usertype 1) or a comma list in userIDs (type 2). The screen shows the title and the id
 * text. It also shows a toast whose prefix, "xiangtong" or "buxiangtong", the tests expect to
 * follow whether the logged-in user's id is among the ids, followed by the whole alert. logIn runs
 * before each test so the stored user_id is known.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;
import meltetia.wopic.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.showedToast;

/** NotificationActivity opened as the push service opens it, with a title and a mission JSON. */
public class PushMessageTest extends AppTest {
	private String me;

	@Before
	public void logIn() throws Exception {
		login("user", "user123");
		// The missions below are built from this id, so it must not be empty.
		me = app.getSharedPreferences("user", 0).getString("user_id", "");
		assertFalse(me.isEmpty());
	}

	@Test
	public void missionForThisUserShowsTitleAndIdAndSaysTargeted() {
		String mission = "{\"mission_usertype\":\"1\",\"mission_userid\":\"" + me + "\"}";
		assertEquals("Title : New mission  Content : " + me, open("New mission", mission));
		assertTrue(showedToast("xiangtong" + mission));
		assertFalse(showedToast("buxiangtong" + mission));
	}

	@Test
	public void bothFormsTellWhetherThisUserIsTargeted() {
		// Prefixing x gives an id that contains this user's id but differs from it, so only an
		// exact id counts as targeted.
		String other = "{\"mission_usertype\":\"1\",\"mission_userid\":\"x" + me + "\"}";
		open("t", other);
		assertTrue(showedToast("buxiangtong" + other));
		assertFalse(showedToast("xiangtong" + other));
		// In the list form the first id is the near miss and the second is exact, so each listed
		// id is compared on its own.
		String list = "{\"mission_usertype\":\"2\",\"userIDs\":\"x" + me + "," + me + "\"}";
		assertEquals("Title : t  Content : x" + me + "," + me, open("t", list));
		assertFalse(showedToast("buxiangtong" + list));
		assertTrue(showedToast("xiangtong" + list));
	}

	@Test
	public void alertThatIsNoJsonStillShowsTheTitle() {
		// Text that is not JSON still shows the title, with the content shown as null.
		assertEquals("Title : t  Content : null", open("t", "plain text"));
	}

	/** Opens the activity with the push extras and returns the text it shows. */
	private String open(String title, String alert) {
		Intent push = new Intent(app, NotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title).putExtra(JPushInterface.EXTRA_ALERT, alert);
		Activity shown = Robolectric.buildActivity(NotificationActivity.class, push).setup().get();
		ViewGroup content = (ViewGroup) shown.findViewById(android.R.id.content);
		// The shown text is read from the last child of the content frame.
		return ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString();
	}
}
