/*
 * Defines the local SQLite database "wopic" at version 1. The first time the database is opened,
 * it creates the file table and the sync_directory table; SyncFileHelper uses the same database
 * name and table.
 */
package meltetia.wopic.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * 声明数据库
	 */
	static final String DATABASE_NAME = "wopic";

	/**
	 * 数据库版本号
	 */
	static final int DATABASE_VERSION = 1;

	/**
	 * 创建file表
	 */
	static final String TAB1_FILE = "CREATE TABLE if not exists file ("
			+ "file_id integer primary key autoincrement, "
			+ "file_name text null, "
			+ "file_creatTime text null, "
			+ "file_localpath text null, "
			+ "file_upstatus text null,"
			+ "user_id  text null"
			+ ");";

	/**
	 * 创建sync_directory表
	 */
	static final String TAB2_SYNC_DIRECTORY = "CREATE TABLE if not exists sync_directory ("
			+ "directory_id integer primary key autoincrement, "
			+ "directory_path text null, "
			+ "photo_totalnumber integer null, "
			+ "synced_number integer null,"
			+ "is_cancle text null,"
			+ "position integer null,"
			+ "user_id  text null"
			+ ");";

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate only when the database file does not yet exist, and the
		// "if not exists" clauses keep both statements harmless against tables already present.
		db.execSQL(TAB1_FILE);
		db.execSQL(TAB2_SYNC_DIRECTORY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
