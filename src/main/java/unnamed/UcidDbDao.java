/*
 * Opens the user database described by UserDbConstants through BaseDao and removes user rows by
 * username. removeByUsername reports whether at least one row was deleted.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class UcidDbDao extends BaseDao {
	public UcidDbDao() {
		super(
				UserDbConstants.ucidPrefName,
				UserDbConstants.dbDir,
				UserDbConstants.dbFileName,
				UserDbConstants.dbVersion,
				UserDbConstants.tableName,
				UserDbConstants.createTableSql
		);
	}

	private int deleteByUsername(String username) {
		int mAffactedCount = 0;
		try {
			SQLiteDatabase db;
			// On external storage, the cached read-write connection is used; otherwise the
			// OpenHelper's writable database is used.
			if (onSdCard && useSdCard) {
				db = SqliteConnectionCache.getCacheWriteDb(dbPath);
			} else {
				db = helper.getWritableDatabase();
			}
			// username is bound as a parameter, and every row with that username is removed.
			mAffactedCount = db.delete(this.tableName, "username=?", new String[] { username });
			LogUtil.debug("UcidDbDao", "delete", "delete records @" + username + ",records count:" + mAffactedCount);
		} catch (Exception e) {
			LogUtil.error("UcidDbDao", "delete", "删除操作异常 " + e.getMessage());
		}
		return mAffactedCount;
	}

	public final boolean removeByUsername(String username) {
		return this.deleteByUsername(username) > 0;
	}
}
