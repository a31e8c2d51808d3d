/*
 * Reads and writes the interested_game table of the game database, one row per game a user
 * follows, keyed by game_id and uc_id. Four query methods share the same row-to-InterestedGame
 * mapping. They order rows by _id descending and replace empty summaries with a localized
 * placeholder. The write methods cover a single insert, a transactional batch insert, an update by
 * game, and deletes by user and game, by user and a list of games, or of every row. Failures are
 * logged and reported through return values (empty list, 0, -1 or false) rather than thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jiuyou.gx.R;

public class InterestedGameDao extends DbAccessor {
    /**
     * Binds the accessor to the shared GameDbHelper for the application context.
     */
    private InterestedGameDao() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Returns every row regardless of user, newest _id first. A null or empty cursor yields an
     * empty list. An Exception during the scan is logged and the rows read so far are returned.
     * The outer Throwable handler only closes the cursor and rethrows errors.
     */
    public final ArrayList<InterestedGame> getAllInterestedGames() {
        ArrayList<InterestedGame> interestedGameList = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                cursor = getReadableDb().query("interested_game", null, null, null, null, null, "_id DESC");
                // moveToFirst positions the cursor so the loop below can test isAfterLast before
                // each read.
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return interestedGameList;
                }
                // Each pass reads the nine columns by name, builds an InterestedGame and advances;
                // the loop ends once the cursor moves past the last row.
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                    String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String summary = cursor.getString(cursor.getColumnIndex("summary"));
                    String iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                    String iconDestPath = cursor.getString(cursor.getColumnIndex("icon_dest_path"));
                    int ucId = cursor.getInt(cursor.getColumnIndex("uc_id"));
                    long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    // A null or empty summary is replaced with the interested_game_no_summary
                    // string, so callers always get displayable text.
                    if (TextUtils.isEmpty(summary)) {
                        summary = BrivoViaClientApplication.getInstance().getString(R.string.interested_game_no_summary);
                    }
                    InterestedGame game = new InterestedGame(id, gameId, packageName, title, summary, iconUrl, iconDestPath, ucId, createTime);
                    interestedGameList.add(game);
                    cursor.moveToNext();
                }
                // Closes the cursor after a full scan; the early-return and catch paths close it
                // themselves.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.warn(e);
                if (cursor != null) {
                    cursor.close();
                }
            }
            return interestedGameList;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Same mapping as getAllInterestedGames, limited to one user. String.valueOf turns a null ucId
     * into the text null, which is then bound as the argument.
     */
    public final ArrayList<InterestedGame> getInterestedGamesByUcId(String ucId) {
        ArrayList<InterestedGame> interestedGameList = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                cursor = getReadableDb().query("interested_game", null, "uc_id=?", new String[]{String.valueOf(ucId)}, null, null, "_id DESC");
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return interestedGameList;
                }
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                    String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String summary = cursor.getString(cursor.getColumnIndex("summary"));
                    String iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                    String iconDestPath = cursor.getString(cursor.getColumnIndex("icon_dest_path"));
                    int userId = cursor.getInt(cursor.getColumnIndex("uc_id"));
                    long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    if (TextUtils.isEmpty(summary)) {
                        summary = BrivoViaClientApplication.getInstance().getString(R.string.interested_game_no_summary);
                    }
                    InterestedGame game = new InterestedGame(id, gameId, packageName, title, summary, iconUrl, iconDestPath, userId, createTime);
                    interestedGameList.add(game);
                    cursor.moveToNext();
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.warn(e);
                if (cursor != null) {
                    cursor.close();
                }
            }
            return interestedGameList;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Rows for one user and one game. All matching rows are returned, newest _id first, so
     * duplicates would appear as several entries.
     */
    public final ArrayList<InterestedGame> getInterestedGamesByUcAndGame(String ucId, String gameId) {
        ArrayList<InterestedGame> interestedGameList = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                cursor = getReadableDb().query("interested_game", null, "uc_id=? and game_id=?", new String[]{ucId, gameId}, null, null, "_id DESC");
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return interestedGameList;
                }
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int gameIdd = cursor.getInt(cursor.getColumnIndex("game_id"));
                    String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String summary = cursor.getString(cursor.getColumnIndex("summary"));
                    String iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                    String iconDestPath = cursor.getString(cursor.getColumnIndex("icon_dest_path"));
                    int userId = cursor.getInt(cursor.getColumnIndex("uc_id"));
                    long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    if (TextUtils.isEmpty(summary)) {
                        summary = BrivoViaClientApplication.getInstance().getString(R.string.interested_game_no_summary);
                    }
                    InterestedGame game = new InterestedGame(id, gameIdd, packageName, title, summary, iconUrl, iconDestPath, userId, createTime);
                    interestedGameList.add(game);
                    cursor.moveToNext();
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.warn(e);
                if (cursor != null) {
                    cursor.close();
                }
            }
            return interestedGameList;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Rows belonging to any other user. Under SQL rules, rows whose uc_id is NULL do not satisfy
     * uc_id<>? and are left out.
     */
    public final ArrayList<InterestedGame> getInterestedGamesExcludingUcId(String ucId) {
        ArrayList<InterestedGame> interestedGameList = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                cursor = getReadableDb().query("interested_game", null, "uc_id<>?", new String[]{String.valueOf(ucId)}, null, null, "_id DESC");
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return interestedGameList;
                }
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                    String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String summary = cursor.getString(cursor.getColumnIndex("summary"));
                    String iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                    String iconDestPath = cursor.getString(cursor.getColumnIndex("icon_dest_path"));
                    int userId = cursor.getInt(cursor.getColumnIndex("uc_id"));
                    long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    if (TextUtils.isEmpty(summary)) {
                        summary = BrivoViaClientApplication.getInstance().getString(R.string.interested_game_no_summary);
                    }
                    InterestedGame game = new InterestedGame(id, gameId, packageName, title, summary, iconUrl, iconDestPath, userId, createTime);
                    interestedGameList.add(game);
                    cursor.moveToNext();
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.warn(e);
                if (cursor != null) {
                    cursor.close();
                }
            }
            return interestedGameList;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Deletes one user's rows for a game and returns the number removed, or 0 when the delete
     * throws.
     */
    public final int deleteInterestedGame(String ucId, String gameId) {
        int row = 0;
        try {
            SQLiteDatabase sqlDb = getWritableDb();
            row = sqlDb.delete("interested_game", "uc_id=? and game_id=?", new String[]{ucId, gameId});
        } catch (Exception e) {
            Logger.warn(e);
        }
        return row;
    }

    /**
     * Deletes one user's rows for several games in one statement. It returns the row count, or -1
     * on an exception, which callers can tell apart from 0 rows matched.
     */
    public final int deleteInterestedGames(String ucId, String[] array) {
        int ret = -1;
        try {
            SQLiteDatabase sqlDb = getWritableDb();
            // Slot 0 holds ucId and slots 1 to n hold the game ids, matching the placeholder order
            // in the where clause.
            String[] strArr = new String[array.length + 1];
            strArr[0] = ucId;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                strArr[i + 1] = array[i];
                builder.append('?').append(',');
            }
            // The trailing comma is trimmed from the placeholder list. Example: array {"7","9"}
            // gives uc_id=? and game_id in (?,?) with arguments {ucId, "7", "9"}.
            ret = sqlDb.delete("interested_game", "uc_id=? and game_id in (" + (builder.toString().endsWith(",") ? builder.substring(0, builder.length() - 1) : builder) + ")", strArr);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return ret;
    }

    /**
     * True when at least one row matches both ids; a null cursor or an exception reports false.
     * The cursor is closed in finally on every path.
     */
    public final boolean isInterested(int gameId, int ucId) {
        SQLiteDatabase sqlDb = getReadableDb();
        Cursor cursor = null;
        try {
            cursor = sqlDb.rawQuery("select _id from interested_game where game_id=" + String.valueOf(gameId) + " and uc_id=" + String.valueOf(ucId), null);
            if (cursor == null) {
                return false;
            }
            return cursor.getCount() > 0;
        } catch (Exception e) {
            Logger.warn(e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up which of the given game ids any user follows, ignoring uc_id. Only found ids appear
     * in the map, each mapped to true, so unfollowed ids are absent rather than false. An empty
     * input returns an empty map without touching the database.
     */
    public final HashMap<Integer, Boolean> queryInterestedGameIds(int[] list) {
        HashMap<Integer, Boolean> intrestMap = new HashMap<>();
        if (list.length == 0) {
            return intrestMap;
        }
        SQLiteDatabase sqlDb = getReadableDb();
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i : list) {
            sb.append(i + ",");
        }
        // Removes the final comma. Example: {3, 8} builds (3,8, which becomes (3,8 and then (3,8)
        // after the closing bracket.
        sb.delete(sb.lastIndexOf(","), sb.length());
        sb.append(")");
        Cursor cursor = null;
        try {
            // The query runs inside the try, so a failure is logged and the map holds whatever was
            // read before it.
            cursor = sqlDb.rawQuery("SELECT game_id FROM interested_game WHERE game_id IN " + sb.toString(), null);
            while (cursor.moveToNext()) {
                // Duplicate game_id rows for different users map to the same key, so each id
                // appears once.
                intrestMap.put(Integer.valueOf(cursor.getInt(0)), true);
            }
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return intrestMap;
    }

    /**
     * Inserts one row and returns SQLite's new row id, or -1 when the insert fails or throws.
     * gameName is stored in title and logourl in icon_url, the same mapping the batch insert uses.
     */
    public final long insertInterestedGame(InterestedGame game) {
        long row = -1;
        try {
            SQLiteDatabase sqlDb = getWritableDb();
            ContentValues values = new ContentValues();
            values.put("game_id", Integer.valueOf(game.gameId));
            values.put("package_name", game.packageName);
            values.put("title", game.gameName);
            values.put("summary", game.summary);
            values.put("icon_url", game.logourl);
            values.put("icon_dest_path", game.iconDestPath);
            values.put("uc_id", Integer.valueOf(game.ucId));
            values.put("createTime", Long.valueOf(game.createTime));
            row = sqlDb.insert("interested_game", null, values);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return row;
    }

    /**
     * Inserts all games in one transaction with one compiled statement, rebinding all eight slots
     * for each item. If every insert succeeds the rows are committed and true is returned.
     * Otherwise an exception ends the transaction without setTransactionSuccessful, so the rows
     * roll back and false is returned. bindString throws on null, so one game with a null package
     * name, name, summary, logo or icon path fails the whole batch.
     */
    public final boolean insertInterestedGames(ArrayList<InterestedGame> interestedGames) {
        boolean z = false;
        SQLiteDatabase sqlDb = getWritableDb();
        try {
            SQLiteStatement statement = sqlDb.compileStatement("insert into interested_game(game_id, package_name, title, summary, icon_url, icon_dest_path, uc_id, createTime) values(?, ?, ?, ?, ?, ?, ?, ?)");
            sqlDb.beginTransaction();
            Iterator<InterestedGame> it = interestedGames.iterator();
            while (it.hasNext()) {
                InterestedGame item = it.next();
                statement.bindLong(1, item.gameId);
                statement.bindString(2, item.packageName);
                statement.bindString(3, item.gameName);
                statement.bindString(4, item.summary);
                statement.bindString(5, item.logourl);
                statement.bindString(6, item.iconDestPath);
                statement.bindLong(7, item.ucId);
                statement.bindLong(8, item.createTime);
                statement.executeInsert();
            }
            // setTransactionSuccessful must come before endTransaction, or the batch is rolled
            // back.
            sqlDb.setTransactionSuccessful();
            sqlDb.endTransaction();
            z = true;
        } catch (Exception e) {
            Logger.error(e);
            try {
                sqlDb.endTransaction();
            } catch (Exception e2) {
                Logger.error(e2);
            }
        }
        return z;
    }

    /**
     * Applies the given column values to every row with this game_id, across all users, and
     * returns the number of rows changed. An exception is logged and reported as 0.
     */
    public final int updateInterestedGame(ContentValues values, int gameId) {
        int ret = 0;
        try {
            ret = getReadableDb().update("interested_game", values, "game_id=?", new String[]{String.valueOf(gameId)});
        } catch (Exception e) {
            Logger.log("Interest#update interested game with game id error# exception:" + e);
        }
        return ret;
    }

    /**
     * Empties the table for every user and returns the number of rows deleted, or 0 on failure.
     */
    public final int deleteAllInterestedGames() {
        try {
            return getWritableDb().delete("interested_game", null, null);
        } catch (Exception e) {
            Logger.error(e);
            return 0;
        }
    }
}
