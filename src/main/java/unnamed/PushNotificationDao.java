/*
 * Reads and writes rows of notifications_tb through the shared GameDbHelper. All reads select the
 * same eleven columns in the same order and map them to NotificationInfo positionally. Writes use
 * execSQL and report success as the absence of an exception. Every method catches its own
 * exceptions and logs them, so callers see an empty list, null or false rather than a throw.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for notifications_tb, built on the shared GameDbHelper. The constructor is private,
 * so instances come only from code inside this class.
 */
public class PushNotificationDao extends DbAccessor {

    private PushNotificationDao() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Returns rows whose status is 0, which markAsRead never writes back. The list is empty when
     * nothing matches or when the query throws, so an empty result does not prove the table is
     * empty.
     */
    public final List<NotificationInfo> getUnreadNotifications() {
        List<NotificationInfo> list = new ArrayList<NotificationInfo>();
        // A failure to open the database here happens before the try, so it is thrown to the
        // caller instead of being logged.
        SQLiteDatabase sQLiteDatabase = getReadableDb();
        Cursor cursor = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SELECT code, type, title, content, show_time, url, status, valid_start, valid_end, show_start, show_end FROM notifications_tb WHERE status=0 ");
            cursor = sQLiteDatabase.rawQuery(stringBuilder.toString(), null);
            // moveToFirst returns false on an empty result, which skips the loop and returns the
            // empty list.
            if (cursor.moveToFirst()) {
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    // Column indexes 0 to 10 follow the SELECT list order, and the constructor
                    // takes its arguments in that same order. Adding or reordering a column means
                    // changing both the query and this call.
                    Object object = new NotificationInfo(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),cursor.getLong(4), cursor.getString(5), cursor.getInt(6),cursor.getLong(7), cursor.getLong(8), cursor.getString(9), cursor.getString(10));
                    list.add((NotificationInfo) object);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // The cursor is closed in finally so it is released on a normal return as well as
            // after an exception; it is null only if rawQuery itself failed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Sets status to 1 for the given code. Returns true when execSQL did not throw, even if no row
     * had that code.
     */
    public final boolean markAsRead(int code) {
        SQLiteDatabase sQLiteDatabase = getWritableDb();
        boolean flag = false;
        try {
            StringBuilder stringbuilder = new StringBuilder();
            // The code is an int, so appending it into the SQL text cannot inject anything.
            stringbuilder.append("UPDATE notifications_tb SET status=1 WHERE code=");
            stringbuilder.append(code);
            sQLiteDatabase.execSQL(stringbuilder.toString());
            // Set only after execSQL returns, so any exception leaves it false.
            flag = true;
        } catch (Exception exception) {
            Logger.error(exception);
        }
        return flag;
    }

    /**
     * Same mapping as getUnreadNotifications but with no status filter. Failures are logged and an
     * empty or partial list is returned.
     */
    public final List<NotificationInfo> getAllNotifications() {
        List<NotificationInfo> list = new ArrayList<NotificationInfo>();
        // Opened outside the try, so a failure to open is thrown rather than logged.
        SQLiteDatabase sQLiteDatabase = getReadableDb();
        Cursor cursor = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SELECT code, type, title, content, show_time, url, status, valid_start, valid_end, show_start, show_end FROM notifications_tb");
            cursor = sQLiteDatabase.rawQuery(stringBuilder.toString(), null);
            if (cursor.moveToFirst()) {
                // A throw while reading rows leaves the rows already added in the list, which is
                // then returned.
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    NotificationInfo info = new NotificationInfo(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),cursor.getLong(4), cursor.getString(5), cursor.getInt(6),cursor.getLong(7), cursor.getLong(8), cursor.getString(9), cursor.getString(10));
                    list.add(info);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
    
    /**
     * Returns the first row with this code, or null when no row matches or the query fails.
     */
    public final NotificationInfo getNotification(int code) {
        NotificationInfo info = null;
        SQLiteDatabase sQLiteDatabase = getReadableDb();
        Cursor cursor = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SELECT code, type, title, content, show_time, url, status, valid_start, valid_end, show_start, show_end FROM notifications_tb WHERE code=");
            // An int appended into the SQL text, so it cannot change the statement's structure.
            stringBuilder.append(code);
            stringBuilder.append(" ");
            cursor = sQLiteDatabase.rawQuery(stringBuilder.toString(), null);
            // Only the first matching row is read; if several rows share a code, the rest are
            // ignored.
            if (cursor.moveToFirst()) {
                info = new NotificationInfo(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),cursor.getLong(4), cursor.getString(5), cursor.getInt(6),cursor.getLong(7), cursor.getLong(8), cursor.getString(9), cursor.getString(10));
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }
    
    /**
     * Numeric fields are appended into the SQL text. The five strings go through ? placeholders,
     * bound in order title, content, url, showStart, showEnd. Returns true when execSQL did not
     * throw, whether or not a row matched.
     */
    public final boolean updateNotification(int code, int type, String title, String content, long showTime, String url, int status, long validStart, long validEnd, String showStart, String showEnd) {
        // Opened outside the try, so a failure to open propagates instead of returning false.
        SQLiteDatabase sQLiteDatabase = getWritableDb();
        boolean flag = false;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Ints and longs are appended as their decimal text, so only the five strings need
            // binding.
            stringBuilder.append("UPDATE notifications_tb SET type=").append(type).append(" , title=? , content=? , show_time=").append(showTime);
            stringBuilder.append(" , url=? , status=").append(status).append(" , valid_start=").append(validStart).append(" , valid_end=").append(validEnd);
            stringBuilder.append(" , show_start=? , show_end=?");
            // Only rows whose code matches are changed; the code itself is never rewritten.
            stringBuilder.append(" WHERE code=").append(code);
            // The order of this array must match the order of the ? marks in the statement above.
            sQLiteDatabase.execSQL(stringBuilder.toString(), new Object[] {title, content, url, showStart, showEnd});
            flag = true;
        } catch (Exception exception) {
            Logger.error(exception);
        }
        return flag;
    }

}
