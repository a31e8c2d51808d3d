/*
 * Stores and reads comment records in a local SQLite "comment" table through the game database
 * helper. queryLatestComment returns the newest row for one game and reads its columns by
 * position. saveComment first trims the table once it holds more than 99 rows, then updates the
 * game's existing row or inserts a new one. Errors are logged and reported as null or -1 rather
 * than thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

public class CommentDatabase extends DbAccessor {
    private CommentDatabase() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    public final CommentRecord queryLatestComment(final int gameId) {
        Cursor cursor = null;
        try {
            // Ordering by comment_time descending with LIMIT 1 yields the game's newest comment,
            // or no row at all.
            cursor = getReadableDb().rawQuery("SELECT * FROM comment WHERE game_id=" + gameId + " ORDER BY comment_time DESC LIMIT 1", null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                CommentRecord record = new CommentRecord();
                // Columns are read by index, so this depends on the table order being id, game id,
                // comment, rating, time.
                record.commentId = cursor.getInt(0);
                record.gameId = cursor.getInt(1);
                record.comment = cursor.getString(2);
                record.rating = cursor.getInt(3);
                record.commentTime = cursor.getLong(4);
                return record;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached when the game has no row or the query failed.
        return null;
    }

    public final long saveComment(final CommentRecord record) {
        Cursor cursor = null;
        SQLiteDatabase db = getWritableDb();
        try {
            cursor = db.rawQuery("SELECT count(*) FROM comment", null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                int count = cursor.getInt(0);
                // Keep the table small by dropping the oldest comment.
                if (count > 99) {
                    // Every row that shares the minimum comment_time is deleted, so a tie can
                    // remove more than one row; at exactly 100 rows, a single oldest row leaves 99
                    // before the save below.
                    db.execSQL("delete from comment where comment_time=(select min(comment_time) from comment)");
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        db = getWritableDb();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("game_id", record.gameId);
            contentValues.put("comment", record.comment);
            contentValues.put("rating", record.rating);
            contentValues.put("comment_time", record.commentTime);

            // The update matches on game_id, so saving again for the same game overwrites instead
            // of adding a row; update returns how many rows it changed.
            int id = db.update("comment", contentValues, "game_id=?", new String[]{record.gameId + ""});

            // When no row matched, the insert's row id is returned cast to int (SQLite gives -1 if
            // the insert fails); otherwise the count of updated rows is returned, so the value is
            // not always a row id.
            return id == 0 ? (int) db.insert("comment", null, contentValues) : id;
        } catch (Exception e) {
            Logger.error(e);
            return -1;
        }
    }
}
