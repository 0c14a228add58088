package meltetia.wopic.activity;

import android.app.Activity;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import meltetia.wopic.helper.SharedPreferencesHelper;

import static org.robolectric.Shadows.shadowOf;

/** Support for the search, recycle-bin and share tests: files the user put on the server from another device. */
public abstract class FileScreens extends Screens {

	/** Uploads a small file of each name with the logged-in session; returns their ids joined with "##". */
	protected String upload(String... names) throws Exception {
		StringBuilder ids = new StringBuilder();
		for (String name : names) {
			HttpPost post = new HttpPost("http://127.0.0.1:" + server.port() + "/apis/index/uploadFile");
			post.setEntity(MultipartEntityBuilder.create().addTextBody("session_id", new SharedPreferencesHelper(app).getSessionID())
					.addBinaryBody("uploadFile", new byte[] { 1, 2, 3 }, ContentType.DEFAULT_BINARY, name).build());
			String answer = EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
			ids.append(ids.length() > 0 ? "##" : "").append(new JSONObject(answer).getString("file_id"));
		}
		return ids.toString();
	}

	/** The class name of the activity {@code from} started last. */
	protected static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}
}
