package meltetia.wopic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

/** Loads video thumbnails off the main thread for list rows. */
public class VideoThumbUtil {

	// The thumbnail is read from the file itself, so the context is not needed.
	public VideoThumbUtil(Context context) {
	}

	/**
	 * The caller must set the imageView tag to filePath first, or the thumbnail is never shown. A
	 * null bitmap leaves the current image.
	 */
	public void showThumbByAsynctack(final String filePath, final ImageView imageView) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// The row may have been recycled for another video in the meantime.
				if (bitmap != null && filePath.equals(imageView.getTag()))
					imageView.setImageBitmap(bitmap);
			}
		}.execute();
	}
}
