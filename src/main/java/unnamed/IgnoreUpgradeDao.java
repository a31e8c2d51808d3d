/*
 * Accesses the ignore_upgrade table of the game database. removeIgnored deletes the rows for one
 * package name, and getIgnoredPackages lists every pkg_name value, newest rowid first.
 */
package unnamed;

import android.database.Cursor;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

public class IgnoreUpgradeDao extends DbAccessor {

    /**
     * The private constructor opens the database through GameDbHelper, bound to the application
     * instance.
     */
    private IgnoreUpgradeDao() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    public final int removeIgnored(String pkgName) {
        // Returns the number of deleted rows, or -1 when the delete throws. String.valueOf turns a
        // null name into the text "null".
        int ret = -1;
        try {
            ret = this.getWritableDb().delete("ignore_upgrade", "pkg_name=?", new String[]{String.valueOf(pkgName)});
        } catch (Exception e) {
            Logger.error(e);
        }
        return ret;
    }

    public final List<String> getIgnoredPackages() {
        List<String> ret = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.getReadableDb().rawQuery("SELECT pkg_name FROM ignore_upgrade ORDER BY rowid DESC", null);
            // An empty table returns an empty list, and a query error returns whatever rows were
            // read before it; the cursor is closed in finally either way.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ret.add(cursor.getString(0));
                    cursor.moveToNext();
                }
                return ret;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }
}
