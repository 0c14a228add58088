/*
 * Checks the head icon of the 4th tab. pick taps the icon, chooses camera or gallery in its menu
 * and takes the activity request that choice started. crop then takes the next request, which must
 * be a crop of the same image, and answers it with a 150x150 bitmap. The camera test checks the
 * cropped image is stored on the device, reaches the server byte for byte and is shown in the
 * icon. The gallery test stops the server first, so the upload fails.
 */
package meltetia.wopic.tab4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import meltetia.wopic.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The head icon of the 4th tab, from the camera or the gallery through the crop app. */
public class HeadIconTest extends Tab4Test {

	@Test
	public void cameraShotCroppedIsSavedAndUploaded() throws Exception {
		openTab4("user", "user123");
		ImageView icon = (ImageView) main.findViewById(R.id.image_user_icon);
		ShadowActivity.IntentForResult camera = pick(icon, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera writes to the URI given in EXTRA_OUTPUT, and its result carries no data. The
		// app must therefore read the shot from this file, which the test fills with a 640x480
		// JPEG.
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(shot.getPath());
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);

		// The crop request must already be queued once the camera result has been handled.
		Bitmap cropped = crop(shot);
		waitToast("头像上传成功");
		// The file kept on the device and the server's copy under head/<user_id>/ must hold the
		// same bytes.
		File saved = new File(Environment.getExternalStorageDirectory(), "WoPic/images/headicon_user.jpg");
		String userId = app.getSharedPreferences("user", 0).getString("user_id", "");
		assertArrayEquals(Files.readAllBytes(saved.toPath()),
				Files.readAllBytes(new File(tmp.getRoot(), "server/head/" + userId + "/headicon_user.jpg").toPath()));
		// assertSame: the icon shows the very bitmap returned in "data", not a decoded copy.
		assertSame(cropped, ((BitmapDrawable) icon.getDrawable()).getBitmap());
	}

	@Test
	public void galleryPickIsCroppedAndAFailedUploadSaysSo() throws Exception {
		openTab4("user", "user123");
		ShadowActivity.IntentForResult gallery = pick(main.findViewById(R.id.image_user_icon), 1);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// Any media URI will do; the test answers the crop itself, so the image is never read.
		Uri image = Uri.parse("content://media/external/images/media/7");
		shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
		// Stopped between the gallery result and the crop answer, so only the upload is hit.
		server.stop();
		crop(image);
		waitToast("\u5934\u50cf\u4e0a\u4f20\u5931\u8d25");
	}

	/** Taps the icon, then item 0 (camera) or 1 (gallery), and returns the request it started. */
	private ShadowActivity.IntentForResult pick(android.view.View icon, int item) {
		icon.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Taking the request removes it from the queue, so crop sees the next one.
		return shadowOf(main).getNextStartedActivityForResult();
	}

	/** Answers the crop request for the image as the crop app does: a 150x150 bitmap in "data". */
	private Bitmap crop(Uri image) {
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		// The crop must be asked for the same URI that the camera wrote or the gallery returned.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(image, crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		return cropped;
	}
}
