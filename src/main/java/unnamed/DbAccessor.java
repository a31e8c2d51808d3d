/*
 * Wraps a SQLiteOpenHelper so subclasses reach readable and writable databases through one shared
 * helper, and offers static helpers that build equality WHERE clauses and their string arguments
 * for SQLiteDatabase query methods.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAccessor {

    protected SQLiteOpenHelper helper;

    public DbAccessor(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * 获取可写数据库。
     */
    public final SQLiteDatabase getWritableDb() {
        return helper.getWritableDatabase();
    }

    /**
     * 获取可读数据库。
     */
    public final SQLiteDatabase getReadableDb() {
        return helper.getReadableDatabase();
    }

    /**
     * Joins each column as column=? with AND between them, e.g. ("a","b") gives "a=? AND b=?"; no
     * columns give an empty string.
     */
    public static String buildWhereClause(String... columns) {
        StringBuffer wsb = new StringBuffer();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                wsb.append(" AND ");
            }
            wsb.append(columns[i]).append("=?");
        }
        return wsb.toString();
    }

    public static String[] toStringArray(long... values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = String.valueOf(values[i]);
        }
        return strings;
    }
}
