/*
 * Looks up the _data column of the first row a content query returns for a Uri. It returns null
 * with no cursor or no row, falls back to the Uri's own path on any exception, and closes the
 * cursor on every path.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 *
 * uri的工具类，转换为path
 *
 */
public final class UriUtils {

    public static String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        String str = null;
        try {
            String[] projection = new String[]{"_data"};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                str = cursor.getString(cursor.getColumnIndex("_data"));
            }
            return str;
        } catch (Exception e) {
            return uri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
