/*
 * Stores and queries folder sync records in the sync_directory table of the "wopic" database,
 * through a database handle the caller opens and keeps. Each record holds a folder path, photo
 * counts, a cancel flag as text, a position and optionally a user id. Lookups and deletes come in
 * variants that match on the path alone or on the path together with the user id.
 */
package meltetia.wopic.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SyncFileHelper {
	public static final String DIRECTORY_ID = "directory_id";
	public static final String DIRECTORY_PATH = "directory_path";
	public static final String PHOTO_TOTALNUMBER = "photo_totalnumber";
	public static final String SYNCED_NUMBER = "synced_number";
	public static final String IS_CANCLE = "is_cancle";
	public static final String POSITION = "position";
	public static final String USER_ID = "user_id";

	public static final String DATABASE_NAME = "wopic";
	static final String DATABASE_TABLE = "sync_directory";

	/**
	 * Owned by the caller; this class never opens or closes it.
	 */
	private SQLiteDatabase db;

	public SyncFileHelper(SQLiteDatabase db) {
		this.db = db;
	}


	/**
	 * Returned cursors stay open and the caller must close them, unlike hasNoRecord, which closes
	 * its own.
	 */
	public Cursor getAll(){
		String sql = "select * from " + DATABASE_TABLE;
		Cursor cursor = db.rawQuery(sql, null);
		return cursor;
	}

	public Cursor getAll(String user_id){
		String sql = "select * from " + DATABASE_TABLE + " where " + USER_ID + "=?";
		Cursor cursor = db.rawQuery(sql, new String[] { user_id });
		return cursor;
	}

	/**
	 * Leaves user_id NULL, so these rows never match getAll(user_id) or the two-argument
	 * hasNoRecord and deleate, because "= ?" is not true for NULL. Returns the new row id, or -1
	 * when SQLiteDatabase.insert fails.
	 */
	public long insertSyncRecord(String directory_path,
			int photo_totalnumber, int synced_number, String is_cancle,
			int position) {

		ContentValues content = new ContentValues();
		content.put(DIRECTORY_PATH, directory_path);
		content.put(PHOTO_TOTALNUMBER, photo_totalnumber);
		content.put(SYNCED_NUMBER, synced_number);
		content.put(IS_CANCLE, is_cancle);
		content.put(POSITION, position);
		long directoryID = db.insert(DATABASE_TABLE, null, content);

		return directoryID;
	}

    public long insertSyncRecord(String directory_path,
								 int photo_totalnumber, int synced_number, String is_cancle,
								 int position,String user_id) {

        ContentValues content = new ContentValues();
        content.put(DIRECTORY_PATH, directory_path);
        content.put(PHOTO_TOTALNUMBER, photo_totalnumber);
        content.put(SYNCED_NUMBER, synced_number);
        content.put(IS_CANCLE, is_cancle);
        content.put(POSITION, position);
        content.put(USER_ID, user_id);
        long directoryID = db.insert(DATABASE_TABLE, null, content);
        Log.i("insert",user_id);
        return directoryID;
    }

	/**
	 * True when no row has this path under any user; the cursor is counted and closed before
	 * returning.
	 */
	public boolean hasNoRecord(String path) throws SQLException {
		String sql = "select * from " + DATABASE_TABLE + " where "
				+ DIRECTORY_PATH + "=?";

		Cursor mCursor = db.rawQuery(sql, new String[] { path });
		int count = mCursor.getCount();
		mCursor.close();
		if (count > 0) {
			return false;
		} else {
			return true;
		}

	}

	public boolean hasNoRecord(String path,String user_id) throws SQLException {
		String sql = "select * from " + DATABASE_TABLE + " where "
				+ DIRECTORY_PATH + "=? and " + USER_ID + "=?";

		Cursor mCursor = db.rawQuery(sql, new String[] { path ,user_id });
		int count = mCursor.getCount();
		mCursor.close();
		if (count > 0) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * A null where clause removes every row in the table, and the count of removed rows is
	 * returned.
	 */
	public int deleate() {
		return db.delete(DATABASE_TABLE, null, null);
	}

	public int deleate(String path) {
		return db.delete(DATABASE_TABLE, DIRECTORY_PATH + "=?",
				new String[] { path });
	}

	public int deleate(String path,String user_id) {
		return db.delete(DATABASE_TABLE, DIRECTORY_PATH + "=? and " + USER_ID + "=?",
				new String[] { path ,user_id});
	}

}
