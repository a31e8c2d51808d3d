/*
 * Reads and writes rows of the ucid_game table, which has the columns account, game_id, game_name
 * and last_login_time. dbType 0 selects the internal database and any other value selects the SD
 * card one. AccountLogEntry fields map to the columns as name to account, code to game_id, value
 * to game_name and time to last_login_time. Simple writes go through the inherited insert, update
 * and delete helpers. Cursor queries and the duplicate cleanup hold the inherited emptyBytes lock.
 * saveCurrentUcidGameid writes the current session row by trying an update first and inserting
 * only when no row changed.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public final class UcidGameDao extends GameSdkDb {

    /**
     * Column order used by both cursor queries.
     */
    private static String[] columns = new String[]{
            "account",
            "game_id",
            "game_name",
            "last_login_time"
    };

    /**
     * Example: aliasedColumn("game_id", "g") returns "ucid_game.game_id g", and column("game_id")
     * returns "ucid_game.game_id game_id".
     */
    public static String aliasedColumn(String col, String as) {
        return qualifiedColumn(col) + " " + as;
    }

    public static String column(String col) {
        return aliasedColumn(col, col);
    }

    public static String qualifiedColumn(String col) {
        return "ucid_game." + col;
    }

    // 插入或更新当前账号、gameid
    public boolean saveCurrentUcidGameid() {
        // Null when any session value is missing, in which case the method returns false without
        // touching the database.
        ContentValues updateValue = toParse();
        boolean isOk = false;
        if (updateValue != null) {
            // Matches on the escaped device token and the same fixed game id that toParse writes.
            // An update count of 0 means no such row exists yet, so the row is inserted instead.
            int updateResult = update(updateValue, "account=" + DatabaseUtils.sqlEscapeString(AccountGlobals.deviceToken)
                    + " and game_id=79532", "ucid_game");
            Logger.log("jdoe UcidGameidDao insertOrUpdateUcidGameid values: " + updateValue.toString());
            if (updateResult == 0) {
                Logger.log("jdoe UcidGameidDao insertOrUpdateUcidGameid \u66f4\u65b0\u5931\u8d25,\u9700\u8981\u63d2\u5165");
                // Passes dbType 1, a value this class's log lines label SDCARD.
                isOk = insert(updateValue, "ucid_game", 1);
            } else {
                isOk = true;
            }
        }
        return isOk;
    }

    // 如果历史表中没有该账号、gameid组合，则插入
    public boolean insertHistory(AccountLogEntry entry, int dbType) {
        // Callers must pass a non-null entry, because the values are logged right away.
        ContentValues insertValues = toContentValues(entry);
        Logger.log("jdoe UcidGameidDao insertUcidGameidHistory values: " + insertValues.toString() + " dbType=" + (dbType == 0 ? "USEDB_INTERNAL" : "SDCARD"));
        return insert(insertValues, "ucid_game", dbType);
    }

    // 更新历史表中相应的账号、gameid的值
    public int updateHistory(AccountLogEntry entry, int dbType) {
        int effectCount = 0;

        String accountName = entry.name;
        int gameid = entry.code;

        // A null or empty account name returns 0 without touching the database.
        if (accountName != null && accountName.length() > 0) {
            ContentValues updateValues = toContentValues(entry);
            // The account is quoted with sqlEscapeString, while the integer game id is appended as
            // is.
            String whereClause = "account=" + DatabaseUtils.sqlEscapeString(accountName)
                    + " and game_id=" + gameid;

            Logger.log("jdoe UcidGameidDao updateUcidGameidHistory where=" + whereClause + " dbType=" + (dbType == 0 ? "USEDB_INTERNAL" : "SDCARD"));
            effectCount = update(updateValues, whereClause, "ucid_game", dbType);
        }
        return effectCount;
    }

    // 查询所有账号、gameid
    public ArrayList<AccountLogEntry> queryAll(int dbType) {
        ArrayList<AccountLogEntry> records = new ArrayList<AccountLogEntry>();
        synchronized (emptyBytes) {
            Cursor cursor = null;
            try {
                // 0 picks the internal database and any other value picks the SD card database.
                SQLiteDatabase db = dbType == 0 ? getInternalDatabase() : getSdDatabase();
                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables("ucid_game");
                cursor = qb.query(db, columns, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    AccountLogEntry entry = new AccountLogEntry();
                    entry.name = cursor.getString(cursor.getColumnIndex("account"));
                    entry.code = cursor.getInt(cursor.getColumnIndex("game_id"));
                    entry.value = cursor.getString(cursor.getColumnIndex("game_name"));
                    entry.time = cursor.getLong(cursor.getColumnIndex("last_login_time"));

                    records.add(entry);
                }
            } catch (Exception ignored) {
                // 查询失败时返回已读取的记录
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // On a query failure this holds whatever rows were read before the error.
        return records;
    }

    // 删除ucid游戏表中ucid、游戏id的重复记录
    public void removeDuplicates(int dbType) {
        ArrayList<AccountLogEntry> records = new ArrayList<AccountLogEntry>();
        synchronized (emptyBytes) {
            Cursor cursor = null;
            SQLiteDatabase db = null;
            try {
                db = dbType == 0 ? getInternalDatabase() : getSdDatabase();
                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables("ucid_game");
                // Groups by account and game_id and keeps only groups with more than one row.
                // SQLite fills the other columns of each group from one of its rows, and those
                // values are the ones written back below.
                cursor = qb.query(db, columns, null, null, "account, game_id", "count(*) > 1 ", null);
                while (cursor.moveToNext()) {
                    AccountLogEntry entry = new AccountLogEntry();
                    entry.name = cursor.getString(cursor.getColumnIndex("account"));
                    entry.code = cursor.getInt(cursor.getColumnIndex("game_id"));
                    entry.value = cursor.getString(cursor.getColumnIndex("game_name"));
                    entry.time = cursor.getLong(cursor.getColumnIndex("last_login_time"));

                    records.add(entry);
                }
                // The transaction is begun even when there are no duplicates. Without
                // setTransactionSuccessful the finally block rolls it back, which writes nothing.
                db.beginTransaction();
                if (records.size() > 0) {
                    // One slot per duplicated account, plus a last slot for the game_id parameter.
                    String[] whereParams = new String[records.size() + 1];
                    String ask = "";
                    int index = 0;
                    for (AccountLogEntry entry : records) {
                        whereParams[index] = entry.name;
                        ask += "?,";
                        index++;
                    }

                    if (ask.endsWith(",")) {
                        ask = ask.substring(0, ask.length() - 1);
                    }
                    ask = "(" + ask + ")";

                    // Example: for duplicates of accounts "a" and "b", ask is "(?,?)" and
                    // whereParams is ["a", "b", "0"].
                    whereParams[whereParams.length - 1] = "0";
                    // 删除这些账号中game_id为0的记录
                    db.delete("ucid_game", "account in" + ask + " and game_id = ?", whereParams);

                    String sql = "insert into ucid_game(account, game_id, game_name, last_login_time)" +
                            " values(?, ?, ?, ?)";
                    SQLiteStatement sqliteStatement = db.compileStatement(sql);

                    // Adds back one row per duplicate pair, after removing every row of that pair.
                    for (AccountLogEntry entry : records) {
                        // A duplicated pair with game_id 0 was already removed by the first
                        // delete, so for that pair this deletes nothing and the insert restores
                        // one row.
                        db.delete("ucid_game", "account = ? and game_id = ?",
                                new String[]{entry.name, String.valueOf(entry.code)});
                        sqliteStatement.bindString(1, entry.name);
                        sqliteStatement.bindLong(2, entry.code);
                        sqliteStatement.bindString(3, entry.value);
                        sqliteStatement.bindLong(4, entry.time);
                        sqliteStatement.executeInsert();
                    }
                    // Reached only when every delete and insert succeeded. Any exception skips it
                    // and endTransaction undoes the work.
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                Logger.logError(e);
            } finally {
                try {
                    // Wrapped in its own try so that a failure here still lets the cursor be
                    // closed.
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.logError(e);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    // 删除游戏id错误的记录
    public int removeInvalidGameIds(int dbType) {
        // Deletes rows whose game_id equals any of four literal strings, one of them written with
        // a Unicode escape. The values are compared as strings.
        String whereClause = "game_id='\uff0d9' or "
                + "game_id='-9' or "
                + "game_id='9' or "
                + "game_id='9game'";
        // Returns the row count reported by the inherited delete.
        return delete("ucid_game", whereClause, null, dbType);
    }

    /**
     * Builds the current session's row from AccountGlobals. The phone number is required but is
     * not stored.
     */
    private ContentValues toParse() {
        ContentValues values = null;
        // Every one of these must be present before a row is built. The user and the phone are
        // checked for null as well.
        if (!StringUtil.isBlank(AccountGlobals.deviceToken) && AccountGlobals.currentUser != null && AccountGlobals.currentUser.phone != null && AccountGlobals.currentUser.phone.length() != 0 && AccountGlobals.channelName != null && AccountGlobals.channelName.length() != 0) {
            values = new ContentValues();
            values.put("account", AccountGlobals.deviceToken);
            values.put("game_id", 79532);
            values.put("game_name", AccountGlobals.channelName);
            // Set to the current time in milliseconds, so every successful save refreshes the
            // timestamp of the existing row.
            values.put("last_login_time", System.currentTimeMillis());
        }
        return values;
    }

    /**
     * Returns null for a null entry. Otherwise each field maps to its column one to one.
     */
    private static ContentValues toContentValues(AccountLogEntry entry) {
        ContentValues values = null;
        if (entry != null) {
            values = new ContentValues();
            values.put("account", entry.name);
            values.put("game_id", entry.code);
            values.put("game_name", entry.value);
            values.put("last_login_time", entry.time);
            Logger.log("jdoe UcidGameidDao parseUcidGameid " + values.toString());
        }
        return values;
    }

}
