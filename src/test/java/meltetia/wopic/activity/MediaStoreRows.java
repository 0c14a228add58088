package meltetia.wopic.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test support: the device's MediaStore, holding the image and video rows a test adds. */
public class MediaStoreRows extends ContentProvider {
	private static final List<Map<String, Object>> ROWS = new ArrayList<Map<String, Object>>();

	/** Registers the provider with no rows. */
	public static void install() {
		ROWS.clear();
		Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
	}

	public static String image(File file, long taken) throws IOException {
		return add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, taken);
	}

	public static String video(File file, long taken) throws IOException {
		return add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, taken);
	}

	/** Writes a small file and adds its row, taken at the given epoch milliseconds (none if negative); gives its path. */
	private static String add(Uri table, File file, long taken) throws IOException {
		file.getParentFile().mkdirs();
		byte[] data = Arrays.copyOf(new byte[] { 1, 2, 3, (byte) taken }, 1536);
		Files.write(file.toPath(), data);
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("table", table);
		row.put("_id", ROWS.size() + 1);
		row.put("_data", file.getPath());
		row.put("title", file.getName());
		row.put("datetaken", taken < 0 ? null : String.valueOf(taken));
		row.put("mime_type", "video/mp4");
		row.put("_size", String.valueOf(data.length));
		ROWS.add(row);
		return file.getPath();
	}

	/** The rows of the asked table (none for tables such as video thumbnails) in the asked columns. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Map<String, Object> row : ROWS) {
			if (!uri.equals(row.get("table"))) continue;
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() { return true; }

	@Override
	public String getType(Uri uri) { return null; }

	@Override
	public Uri insert(Uri uri, ContentValues values) { return null; }

	@Override
	public int delete(Uri uri, String selection, String[] args) { return 0; }

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
