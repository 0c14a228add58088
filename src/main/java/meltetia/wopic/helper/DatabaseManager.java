package meltetia.wopic.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One shared SQLite handle; the first helper given is kept, later initializeInstance calls change nothing.
 */
public class DatabaseManager {

	private static DatabaseManager instance;
	private final SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	private DatabaseManager(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	/**
	 * It is synchronized, so two first callers cannot create two instances.
	 */
	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new DatabaseManager(helper);
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException("DatabaseManager.initializeInstance was not called");
		}
		return instance;
	}

	/** One writable handle shared by all callers. */
	public synchronized SQLiteDatabase openDatabase() {
		// A handle closed elsewhere is replaced with a newly opened one.
		if (database == null || !database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		return database;
	}
}
