/*
 * Reads and writes rows of the net_game_notification SQLite table through the DbAccessor base
 * backed by GameDbHelper. Queries map columns by position, 0 to 14, into NetGameNotification
 * objects. Deletes and updates match on target, game, alarm type, uc_id or _id and return the
 * number of affected rows. Every method catches exceptions, logs a warning and returns an empty
 * list, null, -1 or 0 instead of throwing.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

public class NotificationDao
extends DbAccessor {
    /**
     * Private, so instances can only be made inside this class; the database helper is obtained
     * from GameDbHelper for the application context.
     */
    private NotificationDao() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Runs the caller's selection over the whole table and returns each matching row in cursor
     * order. No match or a failure gives an empty list, never null, and rows read before a failure
     * are kept.
     */
    public final List<NetGameNotification> queryList(String selection, String[] selectionArgs) {
        List<NetGameNotification> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.getReadableDb().query("net_game_notification", null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    NetGameNotification netGameNotification = new NetGameNotification();
                    // Columns are read by position with no name lookup, so fields 0 to 14 must
                    // follow the table's column order.
                    netGameNotification.id = cursor.getInt(0);
                    netGameNotification.gameId = cursor.getInt(1);
                    netGameNotification.targetId = cursor.getLong(2);
                    netGameNotification.alarmType = cursor.getInt(3);
                    netGameNotification.title = cursor.getString(4);
                    netGameNotification.content = cursor.getString(5);
                    netGameNotification.getGiftTime = cursor.getLong(6);
                    netGameNotification.url = cursor.getString(7);
                    netGameNotification.status = cursor.getInt(8);
                    netGameNotification.validStart = cursor.getLong(9);
                    netGameNotification.validEnd = cursor.getLong(10);
                    netGameNotification.showStart = cursor.getString(11);
                    netGameNotification.showEnd = cursor.getString(12);
                    netGameNotification.ucId = cursor.getInt(13);
                    netGameNotification.typeId = cursor.getString(14);
                    list.add(netGameNotification);
                    // Advancing past the last row makes isAfterLast true and ends the loop.
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception exception) {
            Logger.warn(exception);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public final List<NetGameNotification> queryByUcIdAndAlarmType(int ucId, int alarmType) {
        // Both ints are passed as strings in selectionArgs and bound to the two placeholders in
        // order.
        return this.queryList(" uc_id=? and alarm_type=? ", new String[]{String.valueOf(ucId), String.valueOf(alarmType)});
    }

    /**
     * Matches on all five values at once; title is bound as given, and the numeric values are
     * converted to strings.
     */
    public final NetGameNotification findByGameTargetAlarm(int gameId, long targetId, int alarmType, long getGiftTime, String title) {
        return this.queryFirst("game_id=? and target_id=? and alarm_type=? and get_gift_time=? and title=? ", new String[]{String.valueOf(gameId), String.valueOf(targetId), String.valueOf(alarmType), String.valueOf(getGiftTime), title});
    }

    /**
     * Returns only the first matching row, or null when none matches or the query fails.
     */
    public final NetGameNotification queryFirst(String selection, String[] selectionArgs) {
        NetGameNotification netGameNotification = null;
        Cursor cursor = null;
        try {
            cursor = this.getReadableDb().query("net_game_notification", null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                netGameNotification = new NetGameNotification();
                netGameNotification.id = cursor.getInt(0);
                netGameNotification.gameId = cursor.getInt(1);
                netGameNotification.targetId = cursor.getLong(2);
                netGameNotification.alarmType = cursor.getInt(3);
                netGameNotification.title = cursor.getString(4);
                netGameNotification.content = cursor.getString(5);
                netGameNotification.getGiftTime = cursor.getLong(6);
                netGameNotification.url = cursor.getString(7);
                netGameNotification.status = cursor.getInt(8);
                netGameNotification.validStart = cursor.getLong(9);
                netGameNotification.validEnd = cursor.getLong(10);
                netGameNotification.showStart = cursor.getString(11);
                netGameNotification.showEnd = cursor.getString(12);
                netGameNotification.ucId = cursor.getInt(13);
                netGameNotification.typeId = cursor.getString(14);
            }
        }
        catch (Exception exception) {
            Logger.warn(exception);
            netGameNotification = null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return netGameNotification;
    }

    /**
     * _id is not put, so its value comes from the database. Returns the new row id, or -1 when the
     * insert fails or throws.
     */
    public final long insert(NetGameNotification netGameNotification) {
        SQLiteDatabase database;
        try {
            database = this.getWritableDb();
            ContentValues contentValues = new ContentValues();
            contentValues.put("target_id", Long.valueOf(netGameNotification.targetId));
            contentValues.put("game_id", Integer.valueOf(netGameNotification.gameId));
            contentValues.put("alarm_type", Integer.valueOf(netGameNotification.alarmType));
            contentValues.put("title", netGameNotification.title);
            contentValues.put("content", netGameNotification.content);
            contentValues.put("get_gift_time", Long.valueOf(netGameNotification.getGiftTime));
            contentValues.put("url", netGameNotification.url);
            contentValues.put("status", Integer.valueOf(netGameNotification.status));
            contentValues.put("valid_start", Long.valueOf(netGameNotification.validStart));
            contentValues.put("valid_end", Long.valueOf(netGameNotification.validEnd));
            contentValues.put("show_start", netGameNotification.showStart);
            contentValues.put("show_end", netGameNotification.showEnd);
            contentValues.put("uc_id", Integer.valueOf(netGameNotification.ucId));
            contentValues.put("type_id", netGameNotification.typeId);
            return database.insert("net_game_notification", null, contentValues);
        }
        catch (Exception exception) {
            Logger.warn(exception);
            return -1L;
        }
    }

    /**
     * Deletes only the alarm type 0 rows for this target, leaving its other alarm types; returns
     * the count, 0 on failure.
     */
    public final int deleteByTargetId(long targetId) {
        int deleted = 0;
        try {
            SQLiteDatabase database = this.getWritableDb();
            String table = "net_game_notification";
            String whereClause = "target_id=? and alarm_type=?";
            String[] whereArgs = new String[]{String.valueOf(targetId), "0"};
            deleted = database.delete(table, whereClause, whereArgs);
        }
        catch (Exception exception) {
            Logger.warn(exception);
        }
        return deleted;
    }

    /**
     * Deletes every row of the game with the given alarm type and returns the count, 0 on failure.
     */
    public final int deleteByGameAndAlarmType(int gameId, int alarmType) {
        int deleted = 0;
        try {
            SQLiteDatabase database = this.getWritableDb();
            String table = "net_game_notification";
            String whereClause = "game_id=? and alarm_type=?";
            String[] whereArgs = new String[]{String.valueOf(gameId), String.valueOf(alarmType)};
            deleted = database.delete(table, whereClause, whereArgs);
        }
        catch (Exception exception) {
            Logger.warn(exception);
        }
        return deleted;
    }

    /**
     * Deletes the row with this _id; the result is 1 or 0, and 0 on failure.
     */
    public final int deleteById(int id) {
        int deleted = 0;
        try {
            SQLiteDatabase database = this.getWritableDb();
            String table = "net_game_notification";
            String whereClause = "_id=?";
            String[] whereArgs = new String[]{String.valueOf(id)};
            deleted = database.delete(table, whereClause, whereArgs);
        }
        catch (Exception exception) {
            Logger.warn(exception);
        }
        return deleted;
    }

    /**
     * The number of rows in net_game_notification, 0 on failure.
     */
    public final int getCount() {
        int count = 0;
        try {
            // queryNumEntries returns a long, narrowed to int here.
            count = (int) DatabaseUtils.queryNumEntries(this.getReadableDb(), "net_game_notification");
        }
        catch (Exception exception) {
            Logger.warn(exception);
        }
        return count;
    }

    /**
     * Deletes alarm type 0 rows whose uc_id is anything other than 0; rows with uc_id 0 are kept.
     */
    public final int deleteNonUcNotifications() {
        int deleted = 0;
        try {
            SQLiteDatabase database = this.getWritableDb();
            String table = "net_game_notification";
            String whereClause = "uc_id!=? and alarm_type=?";
            String[] whereArgs = new String[]{"0", "0"};
            deleted = database.delete(table, whereClause, whereArgs);
        }
        catch (Exception exception) {
            Logger.warn(exception);
        }
        return deleted;
    }

    /**
     * Applies the caller's ContentValues to rows with this target and alarm type and returns the
     * number updated, 0 on failure. The database comes from getReadableDb.
     */
    public final int updateByTargetAndType(ContentValues contentValues, long targetId, int alarmType) {
        int updated = 0;
        try {
            SQLiteDatabase database = this.getReadableDb();
            String table = "net_game_notification";
            String whereClause = "target_id=? and alarm_type=?";
            String[] whereArgs = new String[]{String.valueOf(targetId), String.valueOf(alarmType)};
            updated = database.update(table, contentValues, whereClause, whereArgs);
        }
        catch (Exception exception) {
            Logger.warn(exception);
        }
        return updated;
    }

    /**
     * Takes a comma-separated id list, e.g. " 12, 34" becomes "12,34" inside IN (...), and deletes
     * alarm type 0 rows for those targets. An entry that is not a long, including an empty string,
     * throws before execSQL, so nothing is deleted. The result is 0 whatever was removed.
     */
    public final int deleteByTargetIds(String targetIds) {
        try {
            // only numeric ids are put into the statement
            StringBuilder idList = new StringBuilder();
            for (String targetId : targetIds.split(",")) {
                if (idList.length() > 0) {
                    idList.append(',');
                }
                idList.append(Long.parseLong(targetId.trim()));
            }
            this.getWritableDb().execSQL("delete from net_game_notification where target_id in (" + idList + ") and alarm_type=0");
        }
        catch (Exception exception) {
            Logger.warn(exception);
        }
        return 0;
    }
}
