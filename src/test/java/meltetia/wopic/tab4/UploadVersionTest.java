/*
 * Checks the version upload row, which only role 20 sees. The admin test first confirms with no
 * file picked and gets the empty-field toast. It then answers the document picker with a
 * registered content stream and confirms again. The bytes must arrive unchanged in the server's
 * version folder, and the next check must offer the new name and notes. The second test shows that
 * a role-20-less account lists rows only up to the upload row's index.
 */
package meltetia.wopic.tab4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import meltetia.wopic.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 上传新版本 on the 4th tab, offered to role 20 only. */
public class UploadVersionTest extends Tab4Test {

	@Test
	public void adminUploadsAPickedFileThatTheNextCheckOffers() throws Exception {
		openTab4("admin", "admin123");
		tapRow(Tab4_Fragment.ITEM_UPLOAD_VERSION);
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.dialog6_version_name)).setText("2.0.1");
		((EditText) form.findViewById(R.id.dialog6_version_content)).setText("new timeline");
		form.findViewById(R.id.positiveButton).performClick();
		waitToast("\u8f93\u5165\u6846\u4e0d\u80fd\u4e3a\u7a7a");  // no file picked yet

		form.findViewById(R.id.select_file_button).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		// The picker is sent through a chooser, so the document request is the intent wrapped in
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		byte[] apk = "a package of 2.0.1".getBytes("UTF-8");
		Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FWoPic2.0.1.apk");
		// The app reads the picked file through the content resolver, which hands back these
		// bytes.
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(apk));
		shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// The file label shows the picked document, ending in its name decoded from the URI.
		assertTrue(((TextView) form.findViewById(R.id.dialog6_version_file)).getText().toString().endsWith("WoPic2.0.1.apk"));

		form.findViewById(R.id.positiveButton).performClick();
		waitToast("\u4e0a\u4f20\u5b8c\u6210");
		// The server stores the bytes unchanged as WoPic2.0.1.apk in its version folder.
		assertArrayEquals(apk, Files.readAllBytes(new File(tmp.getRoot(), "server/version/WoPic2.0.1.apk").toPath()));
		// The form is still the latest dialog, so it is passed as the one to ignore.
		Dialog offer = checkOffersUpdate(form);
		assertEquals("\u8bf7\u5347\u81f3\u65b0\u7248\u672c" + "2.0.1", ((TextView) offer.findViewById(R.id.dialog4_title)).getText().toString());
		assertEquals("new timeline", ((TextView) offer.findViewById(R.id.dialog4_updateContent)).getText().toString());
	}

	@Test
	public void onlyRole20HasTheUploadRow() throws Exception {
		openTab4("dispatch", "dispatch123");
		// A count equal to the upload row's index means the list stops just before that row.
		assertEquals(Tab4_Fragment.ITEM_UPLOAD_VERSION, rows().getAdapter().getCount());
	}
}
