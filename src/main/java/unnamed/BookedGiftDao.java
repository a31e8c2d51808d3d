/*
 * Data access for the book_gifts table through the shared GameDbHelper. Reads map each row to
 * SubscribeInfo by column index, and writes build ContentValues from a SubscribeInfo. Every method
 * logs and swallows exceptions, returning an empty list, null, -1 or 0 instead.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the book_gifts table (the gifts the user booked); rows map to SubscribeInfo by column
 * position 0 to 9.
 */
public class BookedGiftDao extends DbAccessor {
    private BookedGiftDao() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    private static SubscribeInfo fromCursor(Cursor cursor) {
        // Reads columns 0 to 9 by position, so the table's column order must match SubscribeInfo's
        // constructor arguments; the queries pass null columns, which returns every column in
        // table order.
        return new SubscribeInfo(cursor.getInt(0), cursor.getLong(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getInt(8), cursor.getLong(9));
    }

    /**
     * Every booked gift, newest row first; an empty list when the query fails.
     */
    public final List<SubscribeInfo> getAll() {
        List<SubscribeInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDb().query("book_gifts", null, null, null, null, null, "_id DESC");
            // Rows read before a failure stay in the returned list, because the catch only logs.
            while (cursor != null && cursor.moveToNext()) {
                list.add(fromCursor(cursor));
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
     * The first matching row, or null when there is none or the query fails.
     */
    public final SubscribeInfo query(String selection, String[] selectionArgs) {
        SubscribeInfo info = null;
        Cursor cursor = null;
        try {
            cursor = getReadableDb().query("book_gifts", null, selection, selectionArgs, null, null, null);
            // Only the first row is read, even when the selection matches several.
            if (cursor != null && cursor.moveToFirst()) {
                info = fromCursor(cursor);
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
     * Returns the new row id, or -1 on failure.
     */
    public final long insert(SubscribeInfo info) {
        long rowId;
        try {
            // No _id is put, so SQLite assigns the row id that insert returns.
            ContentValues values = new ContentValues();
            values.put("gift_id", Long.valueOf(info.giftId));
            values.put("game_id", Integer.valueOf(info.gameId));
            values.put("package_name", info.packageName);
            values.put("title", info.title);
            values.put("summary", info.summary);
            values.put("icon_url", info.iconUrl);
            values.put("icon_dest_path", info.iconDestPath);
            values.put("expired", Integer.valueOf(info.expired));
            values.put("get_gift_time", Long.valueOf(info.getGiftTime));
            // SQLiteDatabase.insert itself returns -1 when a row cannot be inserted, the same
            // value as the catch branch.
            rowId = getWritableDb().insert("book_gifts", null, values);
        } catch (Exception e) {
            Logger.error(e);
            rowId = -1;
        }
        return rowId;
    }

    /**
     * Returns the number of rows deleted; 0 on failure.
     */
    public final int deleteByGiftId(long giftId) {
        int count;
        try {
            // Removes every row with that gift id. Example: two rows with gift_id 7 give a return
            // of 2, and no matching row gives 0, the same as a failure.
            count = getWritableDb().delete("book_gifts", "gift_id=?", new String[]{String.valueOf(giftId)});
        } catch (Exception e) {
            Logger.error(e);
            count = 0;
        }
        return count;
    }
}
