/*
 * Background scan that reads every image row from the external MediaStore, newest first, and
 * groups the images into one bucket per folder. Callers take a helper from getHelper, call init
 * and setGetAlbumList, then execute it. doInBackground builds the list off the UI thread, and
 * onPostExecute hands it to the listener.
 */
package meltetia.wopic.helper;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import meltetia.wopic.bean.PhotoUpImageBucket;
import meltetia.wopic.bean.PhotoUpImageItem;

/**
 * Scans MediaStore images in the background and groups them by folder; the buckets reach
 * GetAlbumList on the UI thread. An AsyncTask runs once, so take a new helper each time.
 */
public class AlbumHelper extends AsyncTask<Object, Object, Object> {
	private Context context;
	private GetAlbumList getAlbumList;

	public static AlbumHelper getHelper() {
		return new AlbumHelper();
	}

	public void init(Context context) {
		// Must be set before execute, because doInBackground queries through this context.
		this.context = context;
	}

	public void setGetAlbumList(GetAlbumList getAlbumList) {
		this.getAlbumList = getAlbumList;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The LinkedHashMap keeps folders in the order of their newest image, and each bucket's
		// images stay newest first.
		Map<String, PhotoUpImageBucket> buckets = new LinkedHashMap<String, PhotoUpImageBucket>();
		String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,
				MediaStore.Images.Media.DATE_TAKEN};
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		if (cursor == null) {
			// When the query gives no cursor, the result is an empty album list instead of null.
			return new ArrayList<PhotoUpImageBucket>();
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			if (path == null || path.lastIndexOf("/") < 0) {
				continue;
			}
			String dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
			if (dateTaken == null) {
				// Without a date taken, the file's last-modified time is used, which is also epoch
				// ms; a missing file gives 0.
				dateTaken = String.valueOf(new File(path).lastModified());
			}
			// Key is the folder path; the bucket name is its last segment.
			String folder = path.substring(0, path.lastIndexOf("/"));
			PhotoUpImageBucket bucket = buckets.get(folder);
			if (bucket == null) {
				// Example: /sdcard/DCIM/Camera/a.jpg has the folder /sdcard/DCIM/Camera and the
				// bucket name Camera; a bucket is made only when an image is added to it, so no
				// bucket is empty.
				bucket = new PhotoUpImageBucket(folder.substring(folder.lastIndexOf("/") + 1));
				buckets.put(folder, bucket);
			}
			bucket.imageList.add(new PhotoUpImageItem(path,
					cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE)), dateTaken));
		}
		cursor.close();
		return new ArrayList<PhotoUpImageBucket>(buckets.values());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		// Without a listener the result is dropped.
		if (getAlbumList != null) {
			getAlbumList.getAlbumList((List<PhotoUpImageBucket>) result);
		}
	}

	public interface GetAlbumList {
		void getAlbumList(List<PhotoUpImageBucket> list);
	}
}
