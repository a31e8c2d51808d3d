/*
 * Decides where a single-table SQLite database lives and opens it. When possible the file goes
 * under dbDir on writable external storage; otherwise it is a bare file name handled by
 * SQLiteOpenHelper. On external storage, the connection comes from SqliteConnectionCache, and the
 * constructor compares the stored version with dbVersion to create the table or drop and recreate
 * it. Internally, OpenHelper does the same through onCreate and onUpgrade. Subclasses read
 * onSdCard, dbPath and helper to pick a connection.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

public class BaseDao {
	protected String tag;

	protected String tableName;

	protected Context context;

	private String dbDir;
	private String dbFileName;
	private int dbVersion;

	private String createSql;

	String dbPath;
	boolean onSdCard;

	boolean useSdCard;

	private SQLiteDatabase database;
	OpenHelper helper;

	/**
	 * Shared by all instances and keyed by file name, so each file gets a single OpenHelper.
	 */
	private final static HashMap<String, OpenHelper> openHelpers = new HashMap<String, OpenHelper>(2);

	public BaseDao(String tag, String dbDir, String dbFileName, int dbVersion, String tableName, String createSql) {
		this.tag = tag;
		this.dbDir = dbDir;
		this.dbFileName = dbFileName;
		this.dbVersion = dbVersion;
		this.tableName = tableName;
		this.createSql = createSql;
		context = AccountGlobals.appContext;
		// Always true, so the external-storage branch is tried whenever that directory is
		// writable.
		useSdCard = true;
		dbPath = this.dbFileName;
		File sdcard = Environment.getExternalStorageDirectory();
		if (sdcard != null && sdcard.canWrite() && useSdCard) {
			File file = new File(sdcard.getAbsolutePath() + this.dbDir);
			// If the directory neither exists nor can be created, the database falls back to the
			// bare file name.
			if ((file.exists()) || (file.mkdirs())) {
				dbPath = sdcard.getAbsolutePath() + this.dbDir + "/" + this.dbFileName;
			} else {
				dbPath = this.dbFileName;
			}
		} else {
			dbPath = this.dbFileName;
		}
		LogUtil.debug("DBBaseDao", "checkSDCfg", "DB Path:" + this.dbPath);
		// A path still equal to the file name means external storage was not chosen.
		if (dbPath.equalsIgnoreCase(this.dbFileName.toLowerCase())) {
			helper = getOpenHelper(context, dbPath);
			onSdCard = false;
		} else {
			onSdCard = true;

			database = SqliteConnectionCache.getCacheWriteDb(dbPath);
			// A helper for the internal file is built on this branch too, so helper is never null
			// after construction.
			helper = getOpenHelper(context, this.dbFileName);
			if (database != null) {
				try {
					// Version 0 means a new file, so the table is created. A lower stored version
					// drops the table, losing its rows, and recreates it. createTable then records
					// dbVersion, so this runs once per version.
					if (database.getVersion() == 0) {
						createTable();
					} else if (database.getVersion() < this.dbVersion) {
						database.execSQL("DROP TABLE IF EXISTS " + this.tableName);
						createTable();
					}
				} catch (Exception e) {
					// A failed create or upgrade is only logged; the instance is still built with
					// the same path.
					LogUtil.error("DBBaseDao", "checkSDCfg", "数据库创建或更新失败@" + dbPath + " " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Requires database to be open. The version is stored only after the CREATE statement
	 * succeeds.
	 */
	private void createTable() {
		database.execSQL(createSql);
		database.setVersion(dbVersion);
	}

	private OpenHelper getOpenHelper(Context context, String dbFileName) {
		OpenHelper ret;
		if (openHelpers.containsKey(dbFileName)) {
			ret = openHelpers.get(dbFileName);
		} else {
			ret = new OpenHelper(context, dbFileName);
			openHelpers.put(dbFileName, ret);
		}
		return ret;
	}

	final class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context, String dbFileName) {
			super(context, dbFileName, null, dbVersion);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			db.execSQL(createSql);
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(tag, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			onCreate(db);
		}
	}
}
