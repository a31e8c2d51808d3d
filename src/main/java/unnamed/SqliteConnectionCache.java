/*
 * Keeps one open SQLiteDatabase per full path, with separate caches for read-only and read-write
 * opens, so repeated calls share one connection. Both methods are synchronized on the class. If
 * the first open throws, the file at that path is deleted and the open is tried once more. If that
 * also fails, null is returned and nothing is cached, so the next call tries again.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public final class SqliteConnectionCache {
	private final static HashMap<String, SQLiteDatabase> readCache = new HashMap<String, SQLiteDatabase>(2);
	private final static HashMap<String, SQLiteDatabase> writeCache = new HashMap<String, SQLiteDatabase>(2);

	/**
	 * Cached connections are never closed or removed here, and every caller for a path receives
	 * the same object.
	 */
	public static synchronized SQLiteDatabase getCacheReadDb(String fullpath) {
		SQLiteDatabase db = null;
		if (SqliteConnectionCache.readCache.containsKey(fullpath)) {
			db = SqliteConnectionCache.readCache.get(fullpath);
		} else {
			try {
				db = SQLiteDatabase.openDatabase(fullpath, null,
						SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

				SqliteConnectionCache.readCache.put(fullpath, db);
			} catch (Exception e) {
				// Deleting the file before the retry throws away all data stored at that path.
				FileUtil.deleteRecursively(fullpath);
				try {
					db = SQLiteDatabase.openDatabase(fullpath, null,
							SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

					SqliteConnectionCache.readCache.put(fullpath, db);
				} catch (Exception e2) {
					Logger.warn("DataBaseHelper# error while getCacheReadDb, path:" + fullpath);
					Logger.logException(e2);
				}
			}
		}
		return db;
	}

	/**
	 * Same flow as getCacheReadDb, with OPEN_READWRITE. BaseDao and UcidDbDao get their
	 * external-storage connection from here.
	 */
	public static synchronized SQLiteDatabase getCacheWriteDb(String fullpath) {
		SQLiteDatabase db = null;
		if (SqliteConnectionCache.writeCache.containsKey(fullpath)) {
			db = SqliteConnectionCache.writeCache.get(fullpath);
		} else {
			try {
				db = SQLiteDatabase.openDatabase(fullpath, null,
						SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

				SqliteConnectionCache.writeCache.put(fullpath, db);
			} catch (Exception e) {
				FileUtil.deleteRecursively(fullpath);
				try {
					db = SQLiteDatabase.openDatabase(fullpath, null,
							SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

					SqliteConnectionCache.writeCache.put(fullpath, db);
				} catch (Exception e2) {
					Logger.logException(e2);
				}
			}
		}
		return db;
	}
}
