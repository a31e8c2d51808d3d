/*
 * Opens the feed cache SQLite database on first use and wraps it in a DbSession kept under the
 * name "feed_cache_db". Later calls just look that session up by name.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

public final class DbManager {

    /**
     * Returns the feed cache database session, creating it on first use.
     */
    public static DbSession getFeedCache() {
        if (DbSession.get("feed_cache_db") == null) {
            DatabaseConfig config = new DatabaseConfig();
            config.name = "feed_cache_db";
            config.version = 1;
            BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
            // Reads config.path when openFromPath is set; otherwise asks the helper for a writable
            // database.
            SQLiteDatabase database = config.openFromPath ? DatabaseConfig.openDatabase(config.path, config.name,
                    config.version) : new DatabaseConfig.DatabaseHelper(application, config.name,
                    config.version).getWritableDatabase();
            new DbSession(config.name, database);
        }
        return DbSession.get("feed_cache_db");
    }
}
