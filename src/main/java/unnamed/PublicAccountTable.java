/*
 * Stores public account info in the public_account_model SQLite table. createTable builds the
 * table and an index on paId, and upgradeTable adds the menu column to older databases. Lookups,
 * inserts and updates all match rows by paId. Errors are caught inside each method and come back
 * as false, -1 or null; only the query methods log them.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

public class PublicAccountTable extends DbAccessor {

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both statements get "IF NOT EXISTS ", so an existing table and
        // index are left alone; with false, a second run fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        db.execSQL("CREATE TABLE " + constraint + "\"public_account_model\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"paId\" INTEGER NOT NULL ," +
                "\"name\" TEXT NOT NULL ," +
                "\"logoUrl\" TEXT," +
                "\"summary\" TEXT," +
                "\"type\" INTEGER," +
                "\"isAuthenticated\" INTEGER NOT NULL," +
                "\"authenticationName\" TEXT," +
                "\"receiveType\" INTEGER NOT NULL," +
                "\"isSubscribed\" INTEGER NOT NULL," +
                "\"modifyTime\" INTEGER," +
                "\"menuListJson\" TEXT);");

        // Every lookup below filters on paId, which this index serves.
        db.execSQL("CREATE INDEX " + constraint + "index_public_account_model on public_account_model (paId);");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
        // Databases older than version 28 lack menuListJson and gain it here; e.g. upgrading from
        // 27 runs the ALTER, while from 28 it is skipped. An ALTER failure, such as the column
        // already existing, is logged and the upgrade goes on.
        if (oldVersion < 28) {
            try {
                db.execSQL("ALTER TABLE public_account_model ADD COLUMN menuListJson text");
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    private PublicAccountTable() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * True when the first row for paId has a non-null name. Because name is declared NOT NULL,
     * this amounts to "a row exists". No row or a query error gives false, and the updater then
     * inserts.
     */
    final boolean hasAccount(PublicAccountInfo model) {
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT name FROM public_account_model WHERE paId=");
            sql.append(model.paId);

            cursor = getReadableDb().rawQuery(sql.toString(), null);
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                return !cursor.isNull(0);
            }
        } catch (Exception e) {
            ImLog.errorThrowable("queryStrangeInfo", "queryStrangeInfo error", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Writes every field, including the menu JSON, stamps modifyTime with the current epoch
     * milliseconds, and returns the new row id, or -1 when the insert fails or throws. Unlike
     * updateAccount, it does not set info.modifyTime.
     */
    public final long insertAccount(PublicAccountInfo info) {
        long r = -1;
        try {
            SQLiteDatabase db = getWritableDb();
            ContentValues contents = new ContentValues();

            contents.put("paId", info.paId);
            contents.put("name", info.name);
            contents.put("logoUrl", info.logoUrl);
            contents.put("summary", info.summary);
            contents.put("type", info.type);
            contents.put("isAuthenticated", info.isAuthenticated);
            contents.put("authenticationName", info.authenticationName);
            contents.put("receiveType", info.receiveType);
            contents.put("isSubscribed", info.isSubscribed);
            contents.put("menuListJson", info.menuInfoJson);

            contents.put("modifyTime", System.currentTimeMillis());

            r = db.insert("public_account_model", null, contents);
        } catch (Exception e) {
        }
        return r;
    }

    /**
     * Partial update. type and receiveType are written only when above 0, and text fields only
     * when non-empty, so e.g. type 0 and summary "" keep the stored values. Both flags are always
     * written as 1 or 0. Returns the changed row count: 0 when no row has the paId, -1 on an
     * exception.
     */
    public final int updateAccount(PublicAccountInfo info) {
        int r = -1;
        try {
            SQLiteDatabase db = getWritableDb();
            ContentValues contents = new ContentValues();

            if (info.type > 0) {
                contents.put("type", info.type);
            }

            if (info.receiveType > 0) {
                contents.put("receiveType", info.receiveType);
            }

            if (!TextUtils.isEmpty(info.name)) {
                contents.put("name", info.name);
            }

            if (!TextUtils.isEmpty(info.logoUrl)) {
                contents.put("logoUrl", info.logoUrl);
            }

            if (!TextUtils.isEmpty(info.summary)) {
                contents.put("summary", info.summary);
            }

            if (info.isAuthenticated) {
                contents.put("isAuthenticated", 1);
            } else {
                contents.put("isAuthenticated", 0);
            }

            if (!TextUtils.isEmpty(info.authenticationName)) {
                contents.put("authenticationName", info.authenticationName);
            }

            if (info.isSubscribed) {
                contents.put("isSubscribed", 1);
            } else {
                contents.put("isSubscribed", 0);
            }

            if (!TextUtils.isEmpty(info.menuInfoJson)) {
                contents.put("menuListJson", info.menuInfoJson);
            }

            // The timestamp is also set on the passed object. When it comes from onDataUpdated,
            // that object is the one held in the memory cache.
            info.modifyTime = System.currentTimeMillis();
            contents.put("modifyTime", info.modifyTime);

            // The row is chosen by paId, with the id passed as a string selection argument.
            r = db.update("public_account_model", contents, buildWhereClause(new String[]{"paId"}), toStringArray(new long[]{info.paId}));
        } catch (Exception e) {
        }
        return r;
    }

    /**
     * Rebuilds a PublicAccountInfo from the first row for paId, or returns null when nothing
     * matches or the query fails.
     */
    public final PublicAccountInfo queryAccount(long paId) {
        Cursor cursor = null;
        try {
            cursor = getReadableDb().rawQuery("SELECT * FROM public_account_model WHERE paId= ?", new String[]{String.valueOf(paId)});
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                // Values are read by position after _id and must follow the column order in
                // createTable; the two flags are read as true when the stored value is non-zero.
                int i = 0;
                return new PublicAccountInfo(
                        cursor.getLong(++i),
                        cursor.getString(++i),
                        cursor.getString(++i),
                        cursor.isNull(++i) ? null : cursor.getString(i),
                        cursor.getInt(++i),
                        cursor.getInt(++i) != 0,
                        cursor.isNull(++i) ? null : cursor.getString(i),
                        cursor.getInt(++i),
                        cursor.getInt(++i) != 0,
                        cursor.getLong(++i),
                        cursor.isNull(++i) ? null : cursor.getString(i));
            }
        } catch (Exception e) {
            ImLog.errorThrowable("queryStrangeInfo", "queryStrangeInfo error", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }
}
