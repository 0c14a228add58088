/*
 * Creates one process-wide UploadManager on the first request and hands that same instance to
 * every later caller; binding returns no binder.
 */
package meltetia.wopic.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Holds the one UploadManager of the app.
 */
public class UploadService extends Service {

	private static UploadManager manager;

	public static synchronized UploadManager getUploadManager(Context context) {
		if (manager == null) {
			// Only the application context is stored, so a long-lived manager never holds the
			// caller's activity.
			manager = new UploadManager(context.getApplicationContext());
		}
		return manager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
