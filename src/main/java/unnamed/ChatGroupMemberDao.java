/*
 * Persists group member records in the chat_group_member_model table, keyed by the ucid and
 * group_id pair, and reads them back by that pair. createTable and upgradeTable build and migrate
 * the schema, and queryMember reads columns by index in createTable's order. MemberUpdateTask
 * calls hasModifyTime, then updateMember for a known row or insertMember for a new one. Exceptions
 * are caught and returned as -1, false or null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

public class ChatGroupMemberDao extends DbAccessor {
    /**
     * The index on (ucid, group_id) serves the lookups by ucid and by the pair; ifNotExists guards
     * both statements as in the group table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"chat_group_member_model\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ucid\" INTEGER NOT NULL ," + //1: ucid
                "\"group_id\" INTEGER NOT NULL ," + //2: groupId
                "\"group_nickname\" TEXT ," + // 3: nickname
                "\"member_level\" INTEGER ,"// 4: memberLevel
                + "\"member_level_name\" TEXT ," // 5: levelName
                + "\"role_type\" INTEGER ,"// 6: roleType
                + "\"join_time\" TEXT ," // 7: joinTime
                + "\"province\" TEXT ,"// 8: province
                + "\"city\" TEXT ,"// 9: city
                + "\"guild_member_level\" INTEGER ,"// 10: guildLevel
                + "\"guild_level_name\" TEXT ,"// 11: guildLevelName
                + "\"guild_member_level_origin_name\" TEXT ,"// 12: guildMemberLevelOriginName
                + "\"modifyTime\" TEXT ,"// 13 : modifyTime
                + "\"remark\" TEXT);");// 14: remark
        //create index
        db.execSQL("CREATE INDEX " + constraint + "index_chat_group_member_model on chat_group_member_model (ucid,group_id);");
    }

    /**
     * Adds the remark column for databases from a version below 27; newer versions run nothing.
     * Where the column already exists, as in a table made by the current createTable, ALTER TABLE
     * fails and the exception is only logged.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 27) {
            try {
                db.execSQL("ALTER TABLE chat_group_member_model ADD COLUMN remark text");
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    private ChatGroupMemberDao() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Checks the first row whose ucid matches, with no filter on group_id, so a row for the same
     * user in another group also yields true. No row, a zero time or an exception yields false.
     */
    final boolean hasModifyTime(GroupMemberInfo groupMemberInfo) {
        Cursor cursor = null;
        boolean has = false;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT modifyTime FROM chat_group_member_model WHERE ucid=").append(
                    groupMemberInfo.ucid);
            cursor = getReadableDb().rawQuery(sql.toString(), null);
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
     * Inserts a full row and returns its row id, or -1 on failure; modifyTime is always the
     * current clock, whatever the record holds.
     */
    public final long insertMember(GroupMemberInfo groupMemberInfo) {
        long rowId = -1;
        try {
            SQLiteDatabase db = getWritableDb();

            ContentValues values = new ContentValues();
            values.put("ucid", groupMemberInfo.ucid);
            values.put("group_id", groupMemberInfo.groupId);
            values.put("group_nickname", groupMemberInfo.groupNickname);
            values.put("member_level", groupMemberInfo.memberLevel);
            values.put("member_level_name", groupMemberInfo.levelName);
            values.put("join_time", groupMemberInfo.joinTime);
            values.put("role_type", groupMemberInfo.roleType);
            values.put("province", groupMemberInfo.province);
            values.put("city", groupMemberInfo.city);
            values.put("guild_member_level", groupMemberInfo.guildMemberLevel);
            values.put("guild_level_name", groupMemberInfo.guildLevelName);
            values.put("guild_member_level_origin_name", groupMemberInfo.guildMemberLevelOriginName);
            values.put("modifyTime", System.currentTimeMillis());
            values.put("remark", groupMemberInfo.remark);
            rowId = db.insert("chat_group_member_model", null, values);
        } catch (Exception e) {
        }
        return rowId;
    }

    /**
     * Updates the row matching both ucid and group_id. Text fields are written only when non-null,
     * so null keeps the stored value, while member level, role type and guild level are always
     * written and a zero overwrites them. Returns rows changed: 0 when none match, -1 on an
     * exception.
     */
    public final int updateMember(GroupMemberInfo groupMemberInfo) {
        int affectRows = -1;
        try {
            SQLiteDatabase db = getWritableDb();
            ContentValues values = new ContentValues();
            if (groupMemberInfo.groupNickname != null) {
                values.put("group_nickname", groupMemberInfo.groupNickname);
            }
            values.put("member_level", groupMemberInfo.memberLevel);
            if (groupMemberInfo.levelName != null) {
                values.put("member_level_name", groupMemberInfo.levelName);
            }
            if (groupMemberInfo.joinTime != null) {
                values.put("join_time", groupMemberInfo.joinTime);
            }
            values.put("role_type", groupMemberInfo.roleType);

            if (groupMemberInfo.province != null) {
                values.put("province", groupMemberInfo.province);
            }
            if (groupMemberInfo.city != null) {
                values.put("city", groupMemberInfo.city);
            }
            values.put("guild_member_level", groupMemberInfo.guildMemberLevel);
            if (groupMemberInfo.guildLevelName != null) {
                values.put("guild_level_name", groupMemberInfo.guildLevelName);
            }
            if (groupMemberInfo.guildMemberLevelOriginName != null) {
                values.put("guild_member_level_origin_name",
                        groupMemberInfo.guildMemberLevelOriginName);
            }
            if (groupMemberInfo.remark != null) {
                values.put("remark",
                        groupMemberInfo.remark);
            }
            values.put("modifyTime", System.currentTimeMillis());
            affectRows = db.update("chat_group_member_model", values,
                    buildWhereClause(new String[]{"ucid", "group_id"}),
                    toStringArray(new long[]{groupMemberInfo.ucid, groupMemberInfo.groupId})
            );
        } catch (Exception e) {
        }
        return affectRows;
    }

    /**
     * Returns the first row for the ucid and groupId pair, or null when none exists or the query
     * throws.
     */
    public final GroupMemberInfo queryMember(long ucid, long groupId) {
        GroupMemberInfo groupMemberInfo = null;
        Cursor cursor = null;
        try {
            cursor = getReadableDb().rawQuery(
                    "SELECT * FROM chat_group_member_model WHERE ucid= ? AND group_id= ?",
                    new String[]{String.valueOf(ucid), String.valueOf(groupId)});
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                // Indexes follow createTable order from 1, skipping column 0 (_id) and column 13
                // (modifyTime), so the last argument is remark at index 14. userName, logoUrl,
                // gender and age are filled in afterwards by the member model's loadData.
                groupMemberInfo =
                        new GroupMemberInfo(
                                cursor.getLong(1),
                                cursor.getLong(2),
                                cursor.isNull(3) ? null : cursor.getString(3),
                                cursor.getInt(4),
                                cursor.isNull(5) ? null : cursor.getString(5),
                                cursor.getInt(6),
                                cursor.isNull(7) ? null : cursor.getString(7),
                                cursor.isNull(8) ? null : cursor.getString(8),
                                cursor.isNull(9) ? null : cursor.getString(9),
                                cursor.getInt(10),
                                cursor.isNull(11) ? null : cursor.getString(11),
                                cursor.isNull(12) ? null : cursor.getString(12),
                                cursor.isNull(14) ? null : cursor.getString(14)
                        );
            }
        } catch (Exception e) {
            ImLog.errorThrowable("queryStrangeInfo", "queryStrangeInfo error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupMemberInfo;
    }
}
