// Stand-in for xUtils 2 BitmapUtils (not served): loads a local file or an http URL off the main thread into an ImageView.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/**
	 * No memory or disk cache is kept, unlike xUtils' BitmapUtils, so every call reads and decodes
	 * the image again.
	 */
	public <T extends View> void display(final T container, final String uri) {
		new AsyncTask<Object, Object, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Object... params) {
				if (!uri.startsWith("http")) {
					return BitmapFactory.decodeFile(uri);
				}
				try {
					InputStream in = new URL(uri).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && container instanceof ImageView) {
					((ImageView) container).setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
