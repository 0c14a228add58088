package meltetia.wopic.activity;

import android.app.Activity;

import meltetia.wopic.helper.SharedPreferencesHelper;

import static org.robolectric.Shadows.shadowOf;

/** Support for the search, recycle-bin and share tests: files the user put on the server from another device. */
public abstract class FileScreens extends Screens {

	/** Uploads a small file of each name with the logged-in session; returns their ids joined with "##". */
	protected String upload(String... names) throws Exception {
		// Uses the app's stored session, so the app must already be logged in; no day lets the
		// server date the files.
		return uploadFiles(new SharedPreferencesHelper(app).getSessionID(), null, names);
	}

	/** The class name of the activity {@code from} started last. */
	protected static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}
}
