/*
 * Opens an internal SQLite database through SQLiteOpenHelper and, optionally, a second file on
 * external storage, creating tables and adding missing columns in both. Writes always hit the
 * internal database first, and its result is what callers get back. The external copy is written
 * afterwards only when dbType is non-zero and a separate external database actually opened. Both
 * getters are synchronized and cache their handles, so later calls reuse them.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;


import java.io.File;
import java.util.ArrayList;

/**
 * Base of the account SDK databases (GameSdkDb, GamePrivateDb): one database in the app's own
 * storage and, when enabled, a copy under the external storage directory (dbType 0 is the
 * internal database, any other value also writes the SD card copy).
 */
public class DbHelper {

	private final String tag;
	/**
	 * Each TableDef gives key as table name, value as its CREATE statement, and parallel
	 * keys/values arrays holding an upgrade statement and the column it adds.
	 */
	private final ArrayList<TableDef> tables;
	private final int version;
	private final String dbName;
	private final String dir;
	private final boolean useSdCard;
	private SQLiteOpenHelper internalHelper;
	private SQLiteDatabase sdDatabase;

	public DbHelper(String tag, ArrayList<TableDef> tables, int version, String dbName, String dir, byte[] lock) {
		this(tag, tables, version, dbName, dir, lock, true);
	}

	public DbHelper(String tag, ArrayList<TableDef> tables, int version, String dbName, String dir, byte[] lock, boolean useSdCard) {
		this.tag = tag;
		this.tables = tables;
		this.version = version;
		this.dbName = dbName;
		this.dir = dir;
		this.useSdCard = useSdCard;
	}

	/**
	 * Whether the SD card copy can be used: external storage is mounted and writable.
	 */
	public static boolean isEnabled() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String escapeSql(String value) {
		// Doubles single quotes for where clauses built by hand, e.g. O'Neil becomes O''Neil; null
		// gives "".
		return value == null ? "" : value.replace("'", "''");
	}

	public final synchronized SQLiteDatabase getInternalDatabase() {
		if (internalHelper == null) {
			Context context = AccountGlobals.appContext;
			// onUpgrade reuses createTables, so a version bump only adds missing tables and
			// columns and never drops anything.
			internalHelper = new SQLiteOpenHelper(context, dbName, null, version) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					createTables(db);
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					createTables(db);
				}
			};
		}
		return internalHelper.getWritableDatabase();
	}

	/**
	 * The SD card copy; the internal database when the copy is off or the storage can't be used.
	 */
	public final synchronized SQLiteDatabase getSdDatabase() {
		if (!useSdCard || !isEnabled()) {
			return getInternalDatabase();
		}
		// A closed handle is reopened rather than reused.
		if (sdDatabase == null || !sdDatabase.isOpen()) {
			try {
				File folder = new File(Environment.getExternalStorageDirectory(), dir);
				if (!folder.exists() && !folder.mkdirs()) {
					return getInternalDatabase();
				}
				sdDatabase = SQLiteDatabase.openOrCreateDatabase(new File(folder, dbName), null);
				// The external file has no version handling, so createTables runs on every open to
				// bring its schema up to date.
				createTables(sdDatabase);
			} catch (Exception e) {
				Logger.log(tag + "# sd card db unavailable: " + e.getMessage());
				return getInternalDatabase();
			}
		}
		return sdDatabase;
	}

	/**
	 * Creates the missing tables and adds the upgrade columns a table lacks.
	 */
	private void createTables(SQLiteDatabase db) {
		for (TableDef table : tables) {
			if (!SqliteUtil.hasTable(table.key, db)) {
				db.execSQL(table.value);
			} else if (table.keys != null) {
				for (int i = 0; i < table.keys.length; i++) {
					// keys[i] must pair with values[i]; values needs at least as many entries as
					// keys.
					if (!SqliteUtil.hasColumn(table.key, table.values[i], db)) {
						db.execSQL(table.keys[i]);
					}
				}
			}
		}
	}

	private boolean writesSdCard(int dbType) {
		// Comparing handles catches every fallback in getSdDatabase; without it a fallback would
		// write the same row twice into the internal database.
		return dbType != 0 && useSdCard && getSdDatabase() != getInternalDatabase();
	}

	public final boolean insert(ContentValues values, String table, int dbType) {
		// insert returns -1 on failure; the external result is ignored, so ok reflects only the
		// internal write.
		boolean ok = getInternalDatabase().insert(table, null, values) != -1;
		if (writesSdCard(dbType)) {
			getSdDatabase().insert(table, null, values);
		}
		return ok;
	}

	public final int update(ContentValues values, String where, String table) {
		// The shorter overloads default dbType to 1, so they also write the external copy when one
		// is available.
		return update(values, where, table, 1);
	}

	public final int update(ContentValues values, String where, String table, int dbType) {
		int rows = getInternalDatabase().update(table, values, where, null);
		if (writesSdCard(dbType)) {
			getSdDatabase().update(table, values, where, null);
		}
		return rows;
	}

	public final int delete(String table, String where, String[] whereArgs) {
		return delete(table, where, whereArgs, 1);
	}

	public final int delete(String table, String where, String[] whereArgs, int dbType) {
		int rows = getInternalDatabase().delete(table, where, whereArgs);
		if (writesSdCard(dbType)) {
			getSdDatabase().delete(table, where, whereArgs);
		}
		return rows;
	}
}
