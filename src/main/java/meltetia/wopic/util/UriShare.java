/*
 * Builds a single share intent in the constructor, either the link and password as two lines of
 * plain text, or several local images as a stream list. show() wraps it in the system chooser.
 */
package meltetia.wopic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/** Shares a link with its password as text, or local image files, through the system chooser. */
public class UriShare {
	private Context context;
	private Intent intent;

	public UriShare(Context context, String link, String pwd) {
		this.context = context;
		intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, link + "\n" + pwd);
	}

	public UriShare(Context context, ArrayList<String> localFilePaths) {
		this.context = context;
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String path : localFilePaths) {
			// Paths become file URIs directly, with no content provider in between.
			uris.add(Uri.fromFile(new File(path)));
		}
		intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
	}

	public void show() {
		Intent chooser = Intent.createChooser(intent, "分享");
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; without
		// it, startActivity throws.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
