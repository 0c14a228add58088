package meltetia.wopic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import meltetia.wopic.activity.StartLoginActivity;
import stubserver.TeamServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a fresh server stand-in for each test with the app's server setting pointed at
 * it, the app's process-wide singletons cleared, and waits that drain the main looper while
 * background threads work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	protected TeamServer server;
	protected Context app;

	@Before
	public void startServer() throws Exception {
		// Clears static singletons so one test's state does not reach the next. A renamed class or
		// field makes forName or getDeclaredField throw, failing every test in setup.
		for (String[] f : new String[][] { { "meltetia.wopic.tab1.Tab1_Controller", "sInstance" },
				{ "meltetia.wopic.service.UploadService", "manager" },
				{ "meltetia.wopic.helper.DatabaseManager", "instance" } }) {
			Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		// This static flag would otherwise stay set from an earlier test.
		meltetia.wopic.adapter.Tab1_Adapter.isEditPattern = false;
		// The loader is process-wide; destroying it lets the app's own init configure it afresh
		// for this test.
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
		// Port 0 lets the system pick a free port, read back through port().
		server = TeamServer.start(0, tmp.newFolder("server"));
		app = RuntimeEnvironment.getApplication();
		// commit() stores the setting synchronously, before any activity reads the server address.
		app.getSharedPreferences("userInfo", 0).edit().putString("IP_Address", "127.0.0.1")
				.putString("IP_Port", String.valueOf(server.port())).commit();
	}

	@After
	public void stopServer() {
		if (server != null) server.stop();
	}

	/** Drains the main looper until the condition holds, or fails after ten seconds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// A wall-clock deadline: idle() runs only tasks due now, and the sleep gives background
		// threads time to post their results.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			Thread.sleep(20);
		}
	}

	/** Fills the login form of a launched login screen and taps the login button. */
	protected static void typeLogin(Activity login, String account, String password) {
		((EditText) login.findViewById(R.id.editText_account)).setText(account);
		((EditText) login.findViewById(R.id.editText_password)).setText(password);
		login.findViewById(R.id.button_confirm).performClick();
	}

	/** Logs in through the launcher and returns the activity it opened. */
	protected Activity login(String account, String password) throws Exception {
		final StartLoginActivity login = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
		typeLogin(login, account, password);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Peeks rather than takes, so the started intent stays for open() to consume.
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		});
		return login;
	}

	protected static View view(Activity a, int id) {
		return a.findViewById(id);
	}

	/** Logs in through the launcher and opens the main screen it starts. */
	protected meltetia.wopic.activity.WoMainActivity mainScreen(String account, String password) throws Exception {
		return open(login(account, password), meltetia.wopic.activity.WoMainActivity.class);
	}

	/** Builds the activity that {@code from} started last, which must be of the given class. */
	protected static <T extends Activity> T open(Activity from, Class<T> cls) {
		// Consumes the started intent, so a second open() for the same start gets an earlier one
		// or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the latest toast shows that text. */
	public static void waitToast(String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Uploads small files dated day (yyyy-MM-dd) straight to the server as that user (a new server login). */
	protected void seedFiles(String account, String password, String day, String... names) throws Exception {
		java.util.Map<String, String> form = new java.util.HashMap<String, String>();
		form.put("Username", account);
		form.put("Pwd", password);
		// A direct login makes a new server session, and a newer login ends the app's session, so
		// seed before logging in the app.
		String session = new JSONObject(meltetia.wopic.helper.NetHelper.sendHttpClientPOSTRequest(
				"http://127.0.0.1:" + server.port() + "/apis/index/login", form, "UTF-8")).getString("session_id");
		uploadFiles(session, day, names);
	}

	/** Uploads a small file of each name with that session, dated day unless null; returns their ids joined with "##". */
	protected String uploadFiles(String session, String day, String... names) throws Exception {
		StringBuilder ids = new StringBuilder();
		for (String name : names) {
			MultipartEntityBuilder form = MultipartEntityBuilder.create().addTextBody("session_id", session)
					.addBinaryBody("uploadFile", new byte[] { 1, 2, 3 }, ContentType.DEFAULT_BINARY, name);
			// With no day the server dates the file itself.
			if (day != null) form.addTextBody("file_creatTime", day);
			HttpPost post = new HttpPost("http://127.0.0.1:" + server.port() + "/apis/index/uploadFile");
			post.setEntity(form.build());
			String answer = EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
			// "##" goes only between ids: one name gives a bare id, no names give "".
			ids.append(ids.length() > 0 ? "##" : "").append(new JSONObject(answer).getString("file_id"));
		}
		return ids.toString();
	}
}
