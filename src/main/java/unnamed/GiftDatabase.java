/*
 * Reads and writes the my_gifts table through the game database helper: getAllGifts and findGift
 * build MyGiftInfo objects from rows by column position, insertGift adds one gift, and deleteGift
 * removes gifts by id. Each method logs any Exception and returns a list, null, -1 or 0 instead of
 * throwing, and closes its cursor on every path.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gift.MyGiftInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftDatabase extends DbAccessor {
    /**
     * With only a private constructor, no outside code can create an instance with new.
     */
    private GiftDatabase() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    public final List<MyGiftInfo> getAllGifts() {
        List<MyGiftInfo> gifts = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null column list selects every column, so the index reads below depend on the
            // table's column order; rows come sorted by expired descending, then by _id
            // descending.
            cursor = getReadableDb().query("my_gifts", null, null, null, null, null, "expired DESC, _id DESC");
            // A null cursor or one with no rows skips the loop, giving an empty list.
            if (!(cursor == null || !cursor.moveToFirst() || cursor.isAfterLast())) {
                while (!cursor.isAfterLast()) {
                    // Fifteen columns, read by index 0 to 14 in the constructor's order; a change
                    // to the table's columns must be matched here and in findGift.
                    gifts.add(new MyGiftInfo(cursor.getInt(0), cursor.getLong(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getInt(12), cursor.getLong(13), cursor.getLong(14)));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // On failure the rows read so far are still returned.
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gifts;
    }

    public final MyGiftInfo findGift(String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        try {
            // selection, selectionArgs and orderBy go straight to the query; only the first
            // matching row is used.
            cursor = getReadableDb().query("my_gifts", null, selection, selectionArgs, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                if (!cursor.isAfterLast()) {
                    MyGiftInfo myGiftInfo = new MyGiftInfo(cursor.getInt(0), cursor.getLong(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getInt(12), cursor.getLong(13), cursor.getLong(14));
                    // No finally block covers this method, so each return path closes the cursor
                    // itself.
                    if (cursor != null) {
                        cursor.close();
                    }
                    return myGiftInfo;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Exception e) {
            Logger.error(e);
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which gives -1 on failure, or -1 when an
     * exception is caught.
     */
    public final long insertGift(MyGiftInfo myGiftInfo) {
        long j;
        try {
            SQLiteDatabase writableDb = getWritableDb();
            ContentValues contentValues = new ContentValues();
            contentValues.put("gift_id", Long.valueOf(myGiftInfo.giftId));
            contentValues.put("game_id", Integer.valueOf(myGiftInfo.gameId));
            contentValues.put("package_name", myGiftInfo.packageName);
            contentValues.put("gift_code", myGiftInfo.giftCode);
            contentValues.put("pickup_type", Integer.valueOf(myGiftInfo.pickupType));
            contentValues.put("is_transfer", Integer.valueOf(myGiftInfo.isTransfer));
            contentValues.put("is_multi", Integer.valueOf(myGiftInfo.isMulti));
            contentValues.put("title", myGiftInfo.title);
            contentValues.put("summary", myGiftInfo.summary);
            contentValues.put("icon_url", myGiftInfo.iconUrl);
            contentValues.put("icon_dest_path", myGiftInfo.iconDestPath);
            contentValues.put("expired", Integer.valueOf(myGiftInfo.expired));
            contentValues.put("valid_time_begin", Long.valueOf(myGiftInfo.validTimeBegin));
            contentValues.put("valid_time_end", Long.valueOf(myGiftInfo.validTimeEnd));
            j = writableDb.insert("my_gifts", null, contentValues);
            Logger.debug("%s result: %d", "Gift#", Long.valueOf(j));
        } catch (Exception e) {
            Logger.error(e);
            j = -1;
        }
        return j;
    }

    /**
     * Deletes only rows whose pickup_type is 1 and gift_id is j, returning how many were removed,
     * or 0 after an exception; for j 42 the arguments are "1" and "42".
     */
    public final int deleteGift(long j) {
        int i;
        try {
            i = getWritableDb().delete("my_gifts", "pickup_type=? AND gift_id=?", new String[]{String.valueOf(1), String.valueOf(j)});
            Logger.debug("%s result: %d", "Gift#", Integer.valueOf(i));
        } catch (Exception e) {
            Logger.error(e);
            i = 0;
        }
        return i;
    }
}
