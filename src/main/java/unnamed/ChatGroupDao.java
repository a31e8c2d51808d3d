/*
 * Stores group records in the chat_group_model SQLite table and reads them back, one group looked
 * up by groupId. createTable sets the column order that queryGroup reads by index, so the two must
 * change together. hasModifyTime reports whether a row with a positive modifyTime exists, which
 * lets a caller choose between updateGroup and insertGroup. insertGroup writes every field, while
 * updateGroup skips null, empty or non-positive values so partial info keeps what is stored.
 * Exceptions are caught and come back as -1, false or null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

public class ChatGroupDao extends DbAccessor {
    /**
     * The ifNotExists flag adds IF NOT EXISTS to both the table and the index statement, so a
     * repeated call on an existing database does not fail; with false, a second call throws
     * because the table already exists.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"chat_group_model\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"groupId\" INTEGER NOT NULL ," +              // 1: groupId
                "\"groupType\" INTEGER NOT NULL ," +            // 2: type
                "\"groupName\" TEXT NOT NULL ," +               // 3: name
                "\"groupLogoUrl\" TEXT NOT NULL ," +            // 4: logo
                "\"totalMember\" INTEGER," +                    // 5: total
                "\"summary\" TEXT," +                           // 6: summary
                "\"announcement\" TEXT," +                      // 7: announcement
                "\"gameId\" INTEGER NOT NULL ," +               // 8: gameId
                "\"gameName\" TEXT NOT NULL ," +                // 9: gameName
                "\"ownerId\" INTEGER NOT NULL ," +              // 10: owner id
                "\"ownerName\" TEXT NOT NULL ," +               // 11: owner name
                "\"memberLimit\" INTEGER," +                    // 12: limit
                "\"adminLimit\" INTEGER," +                     // 13: admin limit
                "\"joinPermission\" INTEGER," +                 // 14: permission
                "\"receiveType\" INTEGER," +                    // 15: receive type
                "\"modifyTime\" INTEGER);");                    // 16: modifyTime
        //create index
        db.execSQL("CREATE INDEX " + constraint + "index_chat_group_model on chat_group_model (groupId);");
    }

    /**
     * Every instance is built on the GameDbHelper singleton for the application context; callers
     * in this code get the DAO through SingletonRegistry.
     */
    private ChatGroupDao() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * True only when the first row for this groupId has a modifyTime above zero; no row, a zero
     * time or any exception gives false. insertGroup and updateGroup both store a non-zero time,
     * so a positive result means the group is stored.
     */
    final boolean hasModifyTime(BaseGroupInfo groupInfo) {
        Cursor cursor = null;
        boolean has = false;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT modifyTime FROM chat_group_model WHERE groupId=").append(
                    groupInfo.groupId);
            cursor = getReadableDb().rawQuery(sql.toString(), null);
            // moveToFirst is false on an empty cursor, so a missing group leaves has at false.
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                has = cursor.getLong(0) > 0;
            }
        } catch (Exception e) {
            ImLog.errorThrowable("queryStrangeInfo", "queryStrangeInfo error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return has;
    }

    /**
     * Inserts a full row and returns its row id, or -1 when the insert fails or throws. groupId
     * has no unique constraint and no existing row is checked, so two calls store two rows and
     * queryGroup reads only the first.
     */
    public final long insertGroup(BaseGroupInfo groupInfo) {
        long rowId = -1;
        try {
            SQLiteDatabase db = getWritableDb();

            ContentValues values = new ContentValues();
            values.put("groupId", groupInfo.groupId);
            values.put("groupType", groupInfo.groupType);
            values.put("groupName", groupInfo.groupName);
            values.put("groupLogoUrl", groupInfo.groupLogoUrl);
            values.put("totalMember", groupInfo.totalMember);
            values.put("summary", groupInfo.summary);
            values.put("gameId", groupInfo.gameId);
            values.put("gameName", groupInfo.gameName);
            values.put("ownerId", groupInfo.ownerId);
            values.put("ownerName", groupInfo.ownerName);
            values.put("memberLimit", groupInfo.memberLimit);
            values.put("adminLimit", groupInfo.adminLimit);
            values.put("joinPermission", groupInfo.joinPermission);
            values.put("announcement", groupInfo.announcement);
            values.put("receiveType", groupInfo.receiveType);
            // A zero modifyTime is replaced by the current clock, so the stored row always has a
            // non-zero time that hasModifyTime can see.
            if (0 != groupInfo.modifyTime) {
                values.put("modifyTime", groupInfo.modifyTime);
            } else {
                values.put("modifyTime", System.currentTimeMillis());
            }

            rowId = db.insert("chat_group_model", null, values);
        } catch (Exception e) {
        }
        return rowId;
    }

    public final int updateGroup(BaseGroupInfo groupInfo) {
        int affectRows = -1;
        try {
            SQLiteDatabase db = getWritableDb();

            ContentValues values = new ContentValues();
            // groupType is written only when above zero, so a 0 keeps the stored type.
            if (groupInfo.groupType > 0) {
                values.put("groupType", groupInfo.groupType);
            }
            // A null or empty name keeps the stored name; the other text fields below are skipped
            // only when null, so an empty string does overwrite them.
            if (!TextUtils.isEmpty(groupInfo.groupName)) {
                values.put("groupName", groupInfo.groupName);
            }
            if (groupInfo.groupLogoUrl != null) {
                values.put("groupLogoUrl", groupInfo.groupLogoUrl);
            }
            // Counts, limits, join permission and receive type are written unconditionally, so a
            // zero here replaces the stored value.
            values.put("totalMember", groupInfo.totalMember);
            if (groupInfo.summary != null) {
                values.put("summary", groupInfo.summary);
            }
            if (groupInfo.gameId > 0) {
                values.put("gameId", groupInfo.gameId);
            }
            if (groupInfo.gameName != null) {
                values.put("gameName", groupInfo.gameName);
            }
            if (groupInfo.ownerId > 0) {
                values.put("ownerId", groupInfo.ownerId);
            }
            if (groupInfo.ownerName != null) {
                values.put("ownerName", groupInfo.ownerName);
            }
            values.put("memberLimit", groupInfo.memberLimit);
            values.put("adminLimit", groupInfo.adminLimit);
            values.put("joinPermission", groupInfo.joinPermission);
            if (groupInfo.announcement != null) {
                values.put("announcement", groupInfo.announcement);
            }
            values.put("receiveType", groupInfo.receiveType);
            values.put("modifyTime", System.currentTimeMillis());

            // Returns the number of rows changed: 0 when no row matches groupId, and
            // -1 on an exception.
            affectRows = db.update("chat_group_model", values,
                    buildWhereClause(new String[]{"groupId"}),
                    toStringArray(new long[]{groupInfo.groupId}));
        } catch (Exception e) {
        }
        return affectRows;
    }

    /**
     * Reads the first row for groupId, or returns null when no row exists or the query throws.
     */
    public final BaseGroupInfo queryGroup(long groupId) {
        BaseGroupInfo groupInfo = null;
        Cursor cursor = null;
        try {
            cursor = getReadableDb().rawQuery("SELECT * FROM chat_group_model WHERE groupId= ?",
                    new String[]{String.valueOf(groupId)});
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                // Indexes follow the createTable column order starting at 1, because column 0 is
                // the _id key; e.g. index 16 is modifyTime. Text columns 6, 7, 9 and 11 are
                // checked with isNull so a NULL arrives as null.
                groupInfo = new BaseGroupInfo(
                        cursor.getLong(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getInt(5),
                        cursor.isNull(6) ? null : cursor.getString(6),
                        cursor.isNull(7) ? null : cursor.getString(7),
                        cursor.getLong(8),
                        cursor.isNull(9) ? null : cursor.getString(9),
                        cursor.getLong(10),
                        cursor.isNull(11) ? null : cursor.getString(11),
                        cursor.getInt(12),
                        cursor.getInt(13),
                        cursor.getInt(14),
                        cursor.getInt(15),
                        cursor.getLong(16)
                );
            }
        } catch (Exception e) {
            ImLog.errorThrowable("queryStrangeInfo", "queryStrangeInfo error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupInfo;
    }
}
