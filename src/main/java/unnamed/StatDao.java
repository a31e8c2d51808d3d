/*
 * Reads and writes stat batch rows through a ContentResolver on one content URI. Each method
 * catches any exception from the resolver, logs it and returns a neutral value, so callers never
 * see provider failures. StatRecord maps to the columns as follows: data and priority keep their
 * names, timestamp goes to insert_time, and extraInt and extraString go to extend1 and extend2.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored stat batches, in the provider's "stat" table (_id, data, priority, insert_time,
 * extend1, extend2), so every process writes to the same place.
 */
public class StatDao {

    public static final Uri CONTENT_URI = Uri.parse("content://jiuyou.gx.privider/stat");

    private final ContentResolver resolver;

    private StatDao() {
        resolver = BrivoViaClientApplication.getInstance().getContentResolver();
    }

    public final void insert(StatRecord record) {
        ContentValues values = new ContentValues();
        values.put("data", record.data);
        values.put("priority", record.priority);
        values.put("insert_time", record.timestamp);
        values.put("extend1", record.extraInt);
        values.put("extend2", record.extraString);
        try {
            // A failed insert is only logged, and the method returns nothing, so the caller cannot
            // tell that the row was not stored.
            resolver.insert(CONTENT_URI, values);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The rows matching the selection (all rows for null), oldest first; an empty list on error.
     */
    public final List<StatRecord> query(String selection, String[] selectionArgs) {
        List<StatRecord> records = new ArrayList<StatRecord>();
        Cursor cursor = null;
        try {
            // The column indices read below follow this projection's order, so the projection and
            // the reads must change together.
            cursor = resolver.query(CONTENT_URI, new String[]{"_id", "data", "priority", "insert_time", "extend1", "extend2"},
                    selection, selectionArgs, "_id ASC");
            while (cursor != null && cursor.moveToNext()) {
                records.add(new StatRecord(cursor.getInt(0), cursor.getBlob(1), cursor.getInt(2), cursor.getLong(3),
                        cursor.getInt(4), cursor.getString(5)));
            }
        } catch (Exception e) {
            // Rows read before an exception stay in the returned list, so an error partway through
            // the cursor gives a partial result.
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * Deletes the rows inserted before the time; returns how many.
     */
    public final int deleteBefore(long time) {
        try {
            // The comparison is strict, so rows whose insert_time equals time are kept.
            return resolver.delete(CONTENT_URI, "insert_time<?", new String[]{String.valueOf(time)});
        } catch (Exception e) {
            Logger.error(e);
            return 0;
        }
    }

    /**
     * Deletes the rows whose ids are listed as "(1,2,3)"; returns how many.
     */
    public final int deleteByIds(String ids) {
        // Example: "(4, 7,9)" loses its parentheses, splits into "4", " 7" and "9", is trimmed,
        // and builds "_id IN (?,?,?)" with those three arguments. This parsing runs outside the
        // try, so a null ids throws to the caller.
        String[] idArray = ids.replace("(", "").replace(")", "").split(",");
        StringBuilder where = new StringBuilder("_id IN (");
        for (int i = 0; i < idArray.length; i++) {
            idArray[i] = idArray[i].trim();
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(')');
        try {
            return resolver.delete(CONTENT_URI, where.toString(), idArray);
        } catch (Exception e) {
            Logger.error(e);
            return 0;
        }
    }
}
