package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SqliteUtil
{
    public static boolean hasTable(final String table, final SQLiteDatabase db) {
        boolean hasTable = false;
        Cursor cur = null;
        try {
            // The name is passed as a bound argument, and String.valueOf turns a null table into
            // the text "null". The = comparison is case-sensitive.
            cur = db.rawQuery("select count(*) as c from Sqlite_master  where type ='table' and name = ? ", new String[] { String.valueOf(table) });
            while (cur.moveToNext()) {
                final int c = cur.getInt(cur.getColumnIndex("c"));
                // count(*) gives exactly one row, and table names are unique, so the count is 1
                // when the table exists and 0 when it does not.
                if (c == 1) {
                    hasTable = true;
                }
            }
        }
        catch (Exception ex) {
            return hasTable;
        }
        finally {
            if (cur != null) {
                cur.close();
            }
        }
        return hasTable;
    }
    
    public static boolean hasColumn(final String table, final String column, final SQLiteDatabase db) {
        boolean hasColumn = false;
        Cursor cur = null;
        if (StringUtil.isNotBlank(table) && StringUtil.isNotBlank(column)) {
            try {
                cur = db.rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null);
                while (cur.moveToNext()) {
                    final String name = cur.getString(cur.getColumnIndex("name"));
                    // Column names are compared ignoring case. A table that does not exist returns
                    // no rows, so the result is false.
                    if (column.equalsIgnoreCase(name)) {
                        hasColumn = true;
                    }
                }
            }
            catch (Exception ex) {
                return hasColumn;
            }
            finally {
                if (cur != null) {
                    cur.close();
                }
            }
            return hasColumn;
        }
        // A blank table or column name skips the query and returns false.
        return false;
    }
}
