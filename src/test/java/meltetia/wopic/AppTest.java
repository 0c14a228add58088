package meltetia.wopic;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import meltetia.wopic.activity.StartLoginActivity;
import stubserver.TeamServer;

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
		for (String[] f : new String[][] { { "meltetia.wopic.tab1.Tab1_Controller", "sInstance" },
				{ "meltetia.wopic.service.UploadService", "manager" },
				{ "meltetia.wopic.helper.DatabaseManager", "instance" } }) {
			Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		// The timeline's static modes, back to their first values.
		meltetia.wopic.tab1.Tab1_Fragment.fileTypeMode = "pic";
		meltetia.wopic.tab1.Tab1_Fragment.fileUserMode = "my";
		meltetia.wopic.adapter.Tab1_Adapter.isEditPattern = false;
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
		server = TeamServer.start(0, tmp.newFolder("server"));
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userInfo", 0).edit().putString("IP_Address", "127.0.0.1")
				.putString("IP_Port", String.valueOf(server.port())).commit();
	}

	@After
	public void stopServer() {
		if (server != null) server.stop();
	}

	/** Drains the main looper until the condition holds, or fails after ten seconds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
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
		return Robolectric.buildActivity(meltetia.wopic.activity.WoMainActivity.class,
				shadowOf(login(account, password)).getNextStartedActivity()).setup().get();
	}

	/** Uploads small files dated day (yyyy-MM-dd) straight to the server as that user (a new server login). */
	protected void seedFiles(String account, String password, String day, String... names) throws Exception {
		String api = "http://127.0.0.1:" + server.port() + "/apis/index/";
		java.util.Map<String, String> form = new java.util.HashMap<String, String>();
		form.put("Username", account);
		form.put("Pwd", password);
		String session = new org.json.JSONObject(meltetia.wopic.helper.NetHelper
				.sendHttpClientPOSTRequest(api + "login", form, "UTF-8")).getString("session_id");
		for (String name : names) {
			java.io.File file = new java.io.File(tmp.newFolder(), name);
			java.nio.file.Files.write(file.toPath(), new byte[] { 1, 2, 3 });
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			params.addBodyParameter("session_id", session);
			params.addBodyParameter("file_creatTime", day);
			params.addBodyParameter("uploadFile", file);
			org.apache.http.client.methods.HttpPost post = new org.apache.http.client.methods.HttpPost(api + "uploadFile");
			post.setEntity(params.getEntity());
			new org.apache.http.impl.client.DefaultHttpClient().execute(post).getEntity().consumeContent();
		}
	}
}
