/*
 * Stores and reads key/value/ext string rows through a ContentResolver at CONTENT_URI, using the
 * application instance as its context. insert and update write all three columns, and update
 * matches rows by key. findByKey returns the first matching row as a KeyValueInfo. Failures are
 * logged and turned into -1, 0 or null rather than thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.mygame.model.KeyValueInfo;

public class KeyValueDao {
    public static final Uri CONTENT_URI = Uri.parse("content://jiuyou.gx.privider/key_value");
    private Context context;

    public KeyValueDao() {
        this.context = BrivoViaClientApplication.getInstance();
    }

    /**
     * Returns 1 when the provider returns a row URI, and -1 when it returns null or any exception
     * is thrown.
     */
    public final int insert(KeyValueInfo keyValueInfo) {
        int result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("key", keyValueInfo.key);
            contentValues.put("value", keyValueInfo.value);
            contentValues.put("ext", keyValueInfo.ext);
            if (this.context.getContentResolver().insert(CONTENT_URI, contentValues) != null) {
                result = 1;
            }
            return result;
        }
        catch (Exception exception) {
            Logger.logError(exception);
            return -1;
        }
    }

    /**
     * Returns the number of rows whose key equals keyValueInfo.key; a null argument or a failure
     * gives 0. No row is created for an absent key, so a 0 result leaves the caller to use insert.
     */
    public final int update(KeyValueInfo keyValueInfo) {
        int updated = 0;
        if (keyValueInfo != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("key", keyValueInfo.key);
                contentValues.put("value", keyValueInfo.value);
                contentValues.put("ext", keyValueInfo.ext);
                String[] whereArgs = new String[]{keyValueInfo.key};
                updated = this.context.getContentResolver().update(CONTENT_URI, contentValues, "key=?", whereArgs);
            }
            catch (Exception exception) {
                Logger.logError(exception);
            }
        }
        return updated;
    }

    public final KeyValueInfo findByKey(String key) {
        return this.queryKeyValue("key =? ", new String[]{key});
    }

    private KeyValueInfo queryKeyValue(String selection, String[] selectionArgs) {
        KeyValueInfo result = null;
        Cursor cursor = null;
        try {
            // The sort-order argument also carries LIMIT 1 after the key column; only the first
            // row is read either way.
            cursor = this.context.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, " key LIMIT 1");
            if (cursor != null && cursor.moveToFirst()) {
                // Columns are looked up by name, so their position in the returned projection does
                // not matter.
                String key = cursor.getString(cursor.getColumnIndex("key"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                String ext = cursor.getString(cursor.getColumnIndex("ext"));
                KeyValueInfo keyValueInfo = new KeyValueInfo();
                keyValueInfo.key = key;
                keyValueInfo.value = value;
                keyValueInfo.ext = ext;
                result = keyValueInfo;
            }
        }
        catch (Exception exception) {
            Logger.logError(exception);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
