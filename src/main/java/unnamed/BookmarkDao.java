/*
 * Stores bookmarks in the "bookmarks" table and finds them by a hash of the URL. Adds use
 * insertWithOnConflict with CONFLICT_IGNORE. Removal looks up _id by hash, then deletes by that
 * id. Each method logs exceptions and returns a fallback (-1 or false) instead of throwing.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 书签收藏
 */
public class BookmarkDao extends DbAccessor {

    private BookmarkDao() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 添加收藏
     */
    public final int addBookmark(String title, String url) {
        // Stays -1 when an exception occurs. CONFLICT_IGNORE also makes the insert return -1 when
        // a constraint rejects the row.
        int rowId = -1;
        try {
            SQLiteDatabase db = getWritableDb();
            final ContentValues values = new ContentValues();
            final String escapeTitle = ToastUtil.escape(title);
            final String escapeUrl = ToastUtil.escape(url);
            // The hash is taken from the raw URL, not the escaped one, so removeBookmark and
            // hasBookmark must be given the raw URL as well.
            final String hashUrl = ToastUtil.hashUrl(url);
            values.put("title", escapeTitle);
            values.put("url", escapeUrl);
            values.put("url_hash", hashUrl);
            rowId = (int) db.insertWithOnConflict("bookmarks", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception ex) {
            Logger.logError(ex);
        }
        return rowId;
    }

    /**
     * 取消收藏
     */
    public final int removeBookmark(String url) {
        int ret = -1;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDb();
            String hashUrl = ToastUtil.hashUrl(url);
            // Only the first matching row is deleted. Returns its _id, or -1 when nothing matches
            // or an exception is logged.
            cursor = db.rawQuery("SELECT _id FROM bookmarks WHERE url_hash='" + hashUrl + "'", null);
            // moveToFirst is false for an empty cursor, which leaves ret at -1.
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                ret = cursor.getInt(0);
                db.execSQL("DELETE FROM bookmarks WHERE _id =" + ret);
                return ret;
            }
        } catch (Exception e) {
            Logger.logError(e);
            ret = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * 是否存在
     */
    public final boolean hasBookmark(String url) {
        Cursor cursor = null;
        boolean hasBookmark = false;
        try {
            String hashUrl = ToastUtil.hashUrl(url);
            SQLiteDatabase db = getReadableDb();
            // SELECT 1 only tests existence; any matching row makes the result true.
            cursor = db.rawQuery("SELECT 1 FROM bookmarks WHERE url_hash='" + hashUrl + "'", null);
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                hasBookmark = true;
            }
        } catch (Exception ex) {
            Logger.logError(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasBookmark;
    }

    /**
     * 添加游戏收藏
     *
     * @param bookmark 游戏收藏参数
     * @return 新增游戏收藏对应的ID
     */
    public final int addGameBookmark(GameBookmark bookmark) {
        // Works like addBookmark and also writes game_id, game_name and logo. Each text value is
        // escaped, while the hash again uses the raw URL.
        int rowId = -1;
        try {
            SQLiteDatabase db = getWritableDb();
            final ContentValues values = new ContentValues();
            final String escapeTitle = ToastUtil.escape(bookmark.title);
            final String escapeUrl = ToastUtil.escape(bookmark.url);
            final String hashUrl = ToastUtil.hashUrl(bookmark.url);
            final String escapeGameId = ToastUtil.escape(bookmark.gameId);
            final String escapeGameName = ToastUtil.escape(bookmark.gameName);
            final String escapeLogo = ToastUtil.escape(bookmark.logo);
            values.put("title", escapeTitle);
            values.put("url", escapeUrl);
            values.put("url_hash", hashUrl);
            values.put("game_id", escapeGameId);
            values.put("game_name", escapeGameName);
            values.put("logo", escapeLogo);
            rowId = (int) db.insertWithOnConflict("bookmarks", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception ex) {
            Logger.logError(ex);
        }
        return rowId;
    }
}
