/*
 * Resolves a Uri to a readable path. A file Uri gives its own path, and a content Uri gives the
 * provider's DATA column when that is set. Otherwise the content is copied into the cache
 * directory under its display name, and the copy's path is returned.
 */
package meltetia.wopic.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Turns a picked file's Uri into a file-system path, copying into the cache dir if it has none. */
public class UriToString {

	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Fallback name when the query returns no display name.
		String name = uri.getLastPathSegment();
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					int i = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (i != -1 && cursor.getString(i) != null) {
						return cursor.getString(i);
					}
					i = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
					if (i != -1 && cursor.getString(i) != null) {
						name = cursor.getString(i);
					}
				}
			} finally {
				cursor.close();
			}
		}
		// getName drops any directory part, so the copy always lands directly in the cache dir; an
		// earlier copy with the same name is overwritten.
		File file = new File(context.getCacheDir(), new File(name).getName());
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			// Any read or write failure gives null, so callers must handle it.
			return null;
		}
	}
}
