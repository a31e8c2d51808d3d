/*
 * Keeps instant messages in SQLite, spreading each business type's messages over chunk tables of
 * TABLE_CAPACITY index slots and soft-deleting them through a status column. The in-memory
 * `tables` vector holds one MessageStats per chunk in creation order, and position i among a biz
 * type's entries is the chunk for indices i*TABLE_CAPACITY up to (i+1)*TABLE_CAPACITY-1. Saves use
 * the newest chunk of the biz type, or call createMessageTable, which appends to `tables`, records
 * the name in `all_message_table_idx` and creates the table. Queries walk chunks from newest to
 * oldest and prepend rows, so results come back in ascending index order. When ImConfig.offsetFlag
 * is set, content is DES-encrypted on write and decrypted on read, keyed by the target id.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Manages the message SQLite tables (one message index table plus numerous
 * {@code all_message_table_N} chunk tables) backing the IM module.
 */
public final class MessageTableManager extends BaseModel {
    /**
     * Number of message indices each chunk table covers; findTableName divides by it and
     * createMessageTable multiplies by it to compute each chunk's upper index bound.
     */
    public static int TABLE_CAPACITY = 30000;

    /**
     * Value written to the status column on every save; all three query methods return only rows
     * that carry it.
     */
    private static int STATUS_VISIBLE = 1;

    /**
     * Status value that deleteMessage and deleteMessagesOfTarget write, which hides rows from
     * queries without removing them.
     */
    private static int STATUS_DELETED = 2;

    /**
     * Private so the holder below creates the only instance.
     */
    private MessageTableManager() {
    }

    /**
     * The nested holder class is initialised only on first access to INSTANCE, so the instance is
     * created lazily and the JVM's class initialisation makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final MessageTableManager INSTANCE = new MessageTableManager();
    }

    /**
     * Returns the shared instance, whose `tables` vector is the chunk registry that every other
     * method reads.
     */
    public static final MessageTableManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Tag passed to ImLog for every error and warning this class logs.
     */
    @Override
    public final String getTag() {
        return "MessageModel";
    }

    /**
     * Not read or written anywhere in this class.
     */
    public SparseIntArray tableRowCounts;
    /**
     * Registry of chunk tables in creation order; entries for different biz types are interleaved
     * and separated by each entry's `success` field. In this class only createMessageTable adds to
     * it, and position within a biz type's entries decides which index range a chunk covers.
     */
    public Vector<MessageStats> tables = new Vector<MessageStats>();

    /***
     * Create the message index table {@code all_message_table_idx}, which maps
     * each {@code table_index} to the actual chunk table name storing the
     * messages of a given business type and user.
     */
    @Override
    public final void onInit() {
        // CREATE TABLE IF NOT EXISTS makes repeated initialisation harmless; a failure is only
        // logged, so later lookups of the index table will fail on their own.
        try {
            final SQLiteDatabase db = dbManager.getWritableDatabase();
            final String createSql = "CREATE TABLE IF NOT EXISTS all_message_table_idx("
                    + "table_index integer primary key autoincrement," + "biz_type int, " + "login_uid long,"
                    + "table_name string)";
            execSQL(db, createSql, (Object[]) null);
        } catch (Exception e) {
            ImLog.errorThrowable(getTag(), "createMessageIndexTable error", e);
        }
    }

    /**
     * 消息索引表相关操作
     */
    /**
     * Return the chunk table name that stores the {@code index}-th message of
     * the given business type, or null if no such chunk table is known.
     * 
     * @param bizType
     *            业务类型
     * @param index
     *            消息的唯一id
     * @return 表名
     */
    private String findTableName(int bizType, int index) {
        // Chunk position is the index divided by capacity, so with 30000, index 45000 gives 1 and
        // maps to the second chunk of that biz type. Java truncates toward zero, so -5 also maps
        // to chunk 0, while -30000 gives -1 and returns null, as does any index past the last
        // known chunk.
        String tableName = null;
        List<String> tables = getTableNames(bizType);
        int targetTableIdx = index / TABLE_CAPACITY;
        if (targetTableIdx >= 0 && targetTableIdx < tables.size()) {
            tableName = tables.get(targetTableIdx);
        }
        return tableName;
    }

    /**
     * Appends one row to the index table; table_index is autoincrement, so only biz type, user id
     * and name are supplied. Returns false and logs on any exception.
     */
    private boolean addIndexEntry(int bizType, long userId, String tableName) {
        boolean result = false;
        try {
            SQLiteDatabase db = dbManager.getWritableDatabase();

            final String insertSql = "INSERT INTO %s (biz_type, login_uid, table_name)" + " VALUES (?, ?, ?)";
            final String sql = String.format(insertSql, "all_message_table_idx");
            execSQL(db, sql, new Object[] { bizType, userId, tableName });
            result = true;
        } catch (Exception e) {
            ImLog.errorThrowable(getTag(), "addMessageIndexTableItem error", e);
        }
        return result;
    }

    /**
     * Returns the row count of the given table, or 0 if the query fails or yields no row. The
     * table name is concatenated into the SQL, so it must come from this class's own names.
     */
    private int countRows(String table) {
        int result = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbManager.getWritableDatabase();
            cursor = rawQuery(db, "SELECT count(*) FROM " + table, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            ImLog.errorThrowable(getTag(), "queryMessageListTableCount error", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the largest msg_index in the given chunk table, or 0 when the query fails or yields
     * no row.
     */
    public final int getMaxIndex(String table) {
        int result = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbManager.getWritableDatabase();
            cursor = rawQuery(db, "SELECT max(msg_index) FROM " + table, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            ImLog.errorThrowable(getTag(), "queryMessageListTableCount error", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Get all the chunk table names for the given business type.
     * 
     * @return 表名列表
     */
    public final ArrayList<String> getTableNames(int bizType) {
        // Filters `tables` by the `success` field and keeps vector order, which is what makes list
        // position equal chunk number in findTableName and the query loops.
        ArrayList<String> tables = new ArrayList<String>();
        for (MessageStats msgStats : this.tables) {
            if (msgStats != null && msgStats.success == bizType) {
                tables.add(msgStats.label);
            }
        }
        return tables;
    }

    /**
     * Calls DebugAssert.fail when not running on the thread named DBHandler, then continues with
     * the write regardless.
     */
    private MessageStats createMessageTable(int bizType, long uid) {
        if (!"DBHandler".equals(Thread.currentThread().getName())) {
            DebugAssert.fail("数据库写入操作没有在db线程中执行");
        }

        // The suffix is the index table's current row count, so with 3 rows already recorded the
        // new chunk becomes all_message_table_3; names therefore count up across all biz types.
        int rowCount = countRows("all_message_table_idx");
        MessageStats msgStats = new MessageStats(uid);
        msgStats.success = bizType;
        msgStats.total = rowCount;
        msgStats.label = "all_message_table_" + rowCount;
        // Size is taken before this entry is added, so the first chunk of a biz type gets bound
        // 29999, the second 59999, matching findTableName's division. The stats object is added to
        // the registry and index table before the CREATE runs.
        msgStats.minValue = (getTableNames(bizType).size() + 1) * TABLE_CAPACITY - 1;
        msgStats.updateMax(0);
        tables.add(msgStats);
        addIndexEntry(bizType, uid, msgStats.label);

        String tableName = msgStats.label;
        try {
            SQLiteDatabase db = dbManager.getWritableDatabase();
            StringBuffer sql = new StringBuffer();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(tableName).append("(");

            sql.append("msg_index").append(" int, ");
            sql.append("target_id").append(" long, ");
            sql.append("uid").append(" long, ");// 消息发送者的userId
            sql.append("is_owner").append(" int, ");// 是否自己发送的
            sql.append("msg_state").append(" int, ");// 消息状态
            sql.append("content_type").append(" int, ");
            sql.append("timestamp").append(" long, ");
            sql.append("nickname").append(" text, ");
            sql.append("title").append(" text, ");
            sql.append("content").append(" text, ");
            sql.append("status").append(" int, ");
            sql.append("custom_flags").append(" int, ");
            // The composite key lets the same msg_index exist for different targets inside one
            // chunk, and makes the INSERT OR REPLACE in the save paths overwrite an existing row
            // for the same pair.
            sql.append("primary key (").append("msg_index").append(", ");
            sql.append("target_id").append(")");
            sql.append(")");

            execSQL(db, sql.toString());
        } catch (Exception e) {
            ImLog.errorThrowable(getTag(), "createMessageInfoTable error", e);
        }
        return msgStats;
    }

    /**
     * 消息列表操作操作
     */

    public final boolean saveMessage(MessageInfo messageInfo, long uid) {
        // Picks the newest chunk of the message's biz type; if the index is above that chunk's
        // bound, or the biz type has no chunk, one new chunk is created and the row goes there.
        boolean result = false;

        final int bizType = messageInfo.getBizType();
        ArrayList<MessageStats> list = getTables(bizType);
        MessageStats msgStats = null;

        if (list.size() > 0) {
            msgStats = list.get(list.size() - 1);
            // Example: newest bound 29999 and index 30000 fail this test, so a chunk with bound
            // 59999 is created; index 29000 stays in the current chunk.
            if (messageInfo.getIndex() <= msgStats.minValue) {
                result = true;
            } else {
                msgStats = createMessageTable(bizType, uid);
                result = (msgStats != null);
            }
        } else {
            msgStats = createMessageTable(bizType, uid);
            result = (msgStats != null);
        }

        // The routing result is reused as a gate, then reset so that only a completed insert
        // counts as success.
        if (result) {
            String table = null;
            if (msgStats != null) {
                table = msgStats.label;
            }
            result = false;
            try {

                SQLiteDatabase db = dbManager.getWritableDatabase();
                StringBuffer sql = new StringBuffer();

                sql.append("INSERT OR REPLACE INTO ").append(table).append("(");

                sql.append("msg_index").append(", ");
                sql.append("target_id").append(", ");
                sql.append("uid").append(", ");
                sql.append("is_owner").append(",");
                sql.append("msg_state").append(", ");
                sql.append("content_type").append(",");
                sql.append("timestamp").append(", ");
                sql.append("nickname").append(", ");
                sql.append("title").append(", ");
                sql.append("content").append(", ");
                sql.append("status").append(", ");
                sql.append("custom_flags");
                sql.append(")");

                sql.append(" VALUES (");
                sql.append("?, ");
                sql.append("?, ");

                sql.append("? , ");
                sql.append("? , ");
                sql.append("?, ");
                sql.append("?, ");

                sql.append("?, ");
                sql.append("?, ");
                sql.append("?, ");
                sql.append("?, ");
                sql.append("?, ");
                sql.append("?");
                sql.append(")");

                String content = messageInfo.getContent();
                // The key is the target id written in binary, so target id 5 encrypts with "101";
                // the query methods rebuild the same key from the stored target_id to decrypt.
                if (ImConfig.offsetFlag) {
                    String key = Long.toBinaryString(messageInfo.getTargetId());
                    content = DesCipher.encryptDes(content, key);
                }

                // Order must match the twelve columns listed above; the boolean owner flag is
                // stored as 1 or 0 and status is always the visible value.
                Object[] bindArgs = new Object[] { messageInfo.getIndex(), messageInfo.getTargetId(),
                        messageInfo.getUid(), messageInfo.isOwner() ? 1 : 0, messageInfo.getMessageState(),

                        messageInfo.getContentType(), messageInfo.getTimestamp(), messageInfo.getNickname(), messageInfo.getTitle(),
                        content, STATUS_VISIBLE, messageInfo.getCustomFlags() };
                execSQL(db, sql.toString(), bindArgs);
                result = true;
            } catch (Exception e) {
                ImLog.errorThrowable(getTag(), "addSpecificMessageInfo error", e);
            }

        }

        // Only after a successful insert is the chunk's maximum updated and a save success
        // reported by server id; every other path reports a failure.
        if (result) {
            msgStats.updateMax(messageInfo.getIndex());
            messageInfo.getContent();
            ImEventReporter.reportSaveDataSuccess(messageInfo.getServerID());
        } else {
            ImEventReporter.reportSaveDataFailure(messageInfo.getServerID());
        }
        return result;
    }

    /**
     * Does nothing and returns false when uid is 0 or the index maps to no known chunk; otherwise
     * it unpacks one packed flags value into three columns of the row matching index and target.
     */
    public final boolean updateMessageFlags(int bizType, long targetId, int index, long flags, long uid) {
        boolean result = false;
        if (uid != 0) {
            String table = findTableName(bizType, index);
            if (table != null) {
                try {
                    SQLiteDatabase db = dbManager.getWritableDatabase();
                    StringBuffer sql = new StringBuffer();
                    sql.append("UPDATE ").append(table).append(" SET ");
                    sql.append("is_owner").append("=?,");
                    sql.append("msg_state").append("=?, ");
                    sql.append("content_type").append("=?");
                    sql.append(" WHERE ").append("msg_index").append(" =?");
                    sql.append(" AND ").append("target_id").append(" =?");
                    Object[] bindArgs = new Object[5];
                    // Example: flags 0x1405 gives is_owner 1 from bit 0x1000, msg_state 0x400
                    // (1024) from the masked 0xf00 bits left unshifted, and content_type 5 from
                    // the low byte.
                    boolean isOwner = (flags & 0x1000L) > 0;
                    bindArgs[0] = isOwner ? 1 : 0;
                    long msState = ((flags & 0xf00L));

                    bindArgs[1] = msState;
                    msState = (flags & 0xffL);
                    bindArgs[2] = msState;
                    bindArgs[3] = index;
                    bindArgs[4] = targetId;

                    execSQL(db, sql.toString(), bindArgs);

                    result = true;
                } catch (Exception e) {
                    ImLog.errorThrowable(getTag(), "updateSpecificMessageFlags error", e);
                }
            }
        }

        return result;
    }

    /**
     * Messages whose index maps to no known chunk are dropped before the transaction; the rest are
     * updated in one transaction, so a failing statement rolls back all of them.
     */
    public final boolean updateMessageListFlags(List<MessageInfo> msgInfos) {
        boolean result = false;
        List<Pair<String, MessageInfo>> tables = new ArrayList<Pair<String, MessageInfo>>();
        for (MessageInfo msgInfo : msgInfos) {
            String table = findTableName(msgInfo.getBizType(), msgInfo.getIndex());
            if (table != null) {
                tables.add(new Pair<String, MessageInfo>(table, msgInfo));
            }
        }
        // An empty input or one where no message maps to a chunk returns false without opening the
        // database.
        if (tables.size() > 0) {
            SQLiteDatabase db = null;
            try {
                db = dbManager.getWritableDatabase();
                if (db != null) {
                    db.beginTransaction();
                    for (Pair<String, MessageInfo> pair : tables) {
                        db.execSQL("UPDATE " + pair.first + " SET is_owner=?,msg_state=?, content_type=? WHERE msg_index =?"
                                + " AND target_id =?", new Object[] {
                                pair.second.isOwner() ? 1 : 0, pair.second.getMessageState(), pair.second.getContentType(), pair.second.getIndex(),
                                pair.second.getTargetId() });
                    }
                    // Marking success before endTransaction is what commits; if any execSQL
                    // throws, this is skipped and the finally block's endTransaction rolls every
                    // update back.
                    db.setTransactionSuccessful();
                    result = true;
                }
            } catch (Exception e) {
                ImLog.errorThrowable(getTag(), "updateMessageListFlags error", e);
            } finally {
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        ImLog.errorThrowable(getTag(), "updateMessageListFlags endTransaction error", e);
                    }
                }
            }

        }
        return result;
    }

    /**
     * 删除指定消息
     */
    public final boolean deleteMessage(int bizType, int index, long targetId) {
        // Soft delete: only the status of the row matching index and target is changed, so queries
        // stop returning it while the row stays in its chunk. Returns false when the index maps to
        // no chunk.
        boolean result = false;
        String table = findTableName(bizType, index);
        if (table != null) {
            try {
                SQLiteDatabase db = dbManager.getWritableDatabase();
                StringBuffer sql = new StringBuffer();

                sql.append("UPDATE ").append(table).append(" SET ");
                sql.append("status").append("=? WHERE ");
                sql.append("msg_index").append("=? AND ");
                sql.append("target_id").append(" =?");
                Object[] bindArgs = new Object[] { STATUS_DELETED, index, targetId };
                execSQL(db, sql.toString(), bindArgs);

                result = true;
            } catch (Exception e) {
                ImLog.errorThrowable(getTag(), "deleteMessageInfo error", e);
            }
        }

        return result;
    }

    /**
     * 删除消息某个人的消息列表
     */
    public final boolean deleteMessagesOfTarget(int bizType, long id) {
        // Marks every row of the target as deleted in each chunk of the biz type, one statement
        // per chunk without a transaction; an exception stops the loop and leaves earlier chunks
        // updated. Returns true when the biz type has no chunks.
        boolean result = false;
        List<String> tables = getTableNames(bizType);
        try {
            for (int i = 0; i < tables.size(); i++) {
                String table = tables.get(i);
                StringBuffer sql = new StringBuffer();
                sql.append("UPDATE ").append(table).append(" SET ");
                sql.append("status").append("=? WHERE ");
                sql.append("target_id").append("=?");
                Object[] bindArgs = new Object[] { STATUS_DELETED, id };
                SQLiteDatabase db = dbManager.getWritableDatabase();
                execSQL(db, sql.toString(), bindArgs);
            }

            result = true;
        } catch (Exception e) {
            ImLog.errorThrowable(getTag(), "deleteMessageInfoList error", e);
        }

        return result;
    }

    /**
     * The userId argument is matched against the target_id column; returns false when the index
     * maps to no chunk.
     */
    public final boolean updateCustomFlags(int bizType, long userId, int index, long flags) {
        boolean result = false;
        String table = findTableName(bizType, index);
        if (table != null) {
            try {
                SQLiteDatabase db = dbManager.getWritableDatabase();
                StringBuffer sql = new StringBuffer();
                sql.append("UPDATE ").append(table).append(" SET ");
                sql.append("custom_flags").append("=? WHERE ");
                sql.append("msg_index").append(" =? AND ");
                sql.append("target_id").append(" =?");
                Object[] bindArgs = new Object[] { flags, index, userId };
                execSQL(db, sql.toString(), bindArgs);

                result = true;
            } catch (Exception e) {
                ImLog.errorThrowable(getTag(), "updateSpecificMessageCustomFlags error", e);
            }
        }

        return result;
    }

    /**
     * Same filter as getTableNames but returns the stats objects, whose bounds and maximums the
     * save paths read and update.
     */
    public final ArrayList<MessageStats> getTables(int bizType) {
        ArrayList<MessageStats> tables = new ArrayList<MessageStats>();
        for (MessageStats msgStats : this.tables) {
            if (msgStats != null && msgStats.success == bizType) {
                tables.add(msgStats);
            }
        }
        return tables;
    }

    /**
     * Query up to {@code queriedCount} visible messages whose index is not
     * greater than {@code fromIndex} (the latest ones when {@code fromIndex}
     * is -1), returned in ascending index order.
     */
    public final List<MessageInfo> queryMessages(int bizType, long id, int fromIndex, int queriedCount) {
        // Returns null when the biz type has no chunks and an empty list when the database cannot
        // be opened; numeric codes passed to ImEventReporter distinguish the outcomes.
        List<MessageInfo> msgInfoList = null;
        List<String> tables = getTableNames(bizType);
        if (tables.size() == 0) {
            ImEventReporter.reportLoadMessageResult(bizType, id, 101, null, 0);
            ImLog.warn(getTag(), "Load message info list fail for no table");
            msgInfoList = null;
        } else {
            Cursor cursor = null;
            msgInfoList = new ArrayList<MessageInfo>();
            SQLiteDatabase db = null;
            try {
                db = dbManager.getReadableDatabase();
            } catch (Exception e) {
                ImLog.errorThrowable(getTag(), "queryMessageInfoList error", e);
                ImEventReporter.reportLoadMessageResult(bizType, id, 103, e, 0);
                return msgInfoList;
            }
            // Walk the chunk tables from newest to oldest, prepending rows so
            // the result stays in ascending index order.
            int cumulatedCount = 0;
            // Example with queriedCount 3: the newest chunk yields 60005 and 60004, the older one
            // 59999, and prepending gives [59999, 60004, 60005]; the loop stops once the count is
            // reached.
            for (int i = tables.size() - 1; i >= 0 && cumulatedCount < queriedCount; i--) {
                String tableName = tables.get(i);
                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }
                try {
                    // A fromIndex of -1 drops the upper bound on msg_index and loads the latest
                    // rows; any other value applies the bound in every chunk visited.
                    if (fromIndex != -1) {
                        cursor = rawQuery(db, "SELECT msg_index, uid, is_owner,msg_state, "
                                + "content_type,timestamp, target_id, nickname, title, content,custom_flags FROM " + tableName
                                + " WHERE target_id =? AND msg_index <=? AND status=? ORDER BY msg_index DESC",
                                new String[] { String.valueOf(id), String.valueOf(fromIndex), String.valueOf(STATUS_VISIBLE) });
                    } else {
                        cursor = rawQuery(db, "SELECT msg_index, uid, is_owner,msg_state, "
                                + "content_type, timestamp, target_id, nickname, title, content,custom_flags FROM " + tableName
                                + " WHERE target_id =? AND status=? ORDER BY msg_index DESC", new String[] {
                                String.valueOf(id), String.valueOf(STATUS_VISIBLE) });
                    }

                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast() && cumulatedCount < queriedCount) {
                            try {
                                MessageInfo msgInfo = new MessageInfo();
                                msgInfo.setIndex(cursor.getInt(0));
                                msgInfo.setUid(cursor.getLong(1));
                                int isOwner = cursor.getInt(2);
                                msgInfo.setOwner(isOwner > 0 ? true : false);
                                msgInfo.setMessageState(cursor.getInt(3));
                                msgInfo.setContentType(cursor.getInt(4));
                                msgInfo.setTimestamp(cursor.getLong(5));
                                msgInfo.setTargetId(cursor.getLong(6));
                                msgInfo.setBizType(bizType);
                                String tmp = cursor.getString(7);

                                // A nickname stored as the text "null", in any letter case, is
                                // returned as a real null.
                                if (tmp == null || tmp.equalsIgnoreCase("null")) {
                                    tmp = null;
                                }
                                msgInfo.setNickname(tmp);
                                msgInfo.setTitle(cursor.getString(8));
                                if (ImConfig.offsetFlag) {
                                    tmp = cursor.getString(9);
                                    String key = Long.toBinaryString(msgInfo.getTargetId());
                                    tmp = DesCipher.decryptDes(tmp, key);
                                    msgInfo.setContent(tmp);
                                } else {
                                    msgInfo.setContent(cursor.getString(9));
                                }
                                msgInfo.setCustomFlags(cursor.getInt(10));

                                msgInfoList.add(0, msgInfo);
                                cursor.moveToNext();
                                cumulatedCount++;
                            } catch (Exception e) {
                                ImEventReporter.reportLoadMessageResult(bizType, id, 105, e,
                                        msgInfoList.size());
                                cursor.moveToNext();
                            }
                        }
                    }
                    // Reports a result after each chunk read, either through
                    // reportLoadMessageResult or, when encryption is on, through a separate stat
                    // event with error code 0.
                    if (!ImConfig.offsetFlag) {
                        ImEventReporter.reportLoadMessageResult(bizType, id, 104, null, msgInfoList.size());
                    } else {

                        StatEvent ev = StatEvent.create("im_load_msg_res");
                        ev.put("biz_type", String.valueOf(bizType));
                        ev.put("to_id", String.valueOf(id));
                        ev.put("error_code", "0");
                        ImEventReporter.reportWaEvent(ev);
                    }

                } catch (Exception e) {
                    ImEventReporter.reportLoadMessageResult(bizType, id, 102, e,
                            msgInfoList.size());
                    ImLog.errorThrowable(getTag(), "queryMessageInfoList error", e);
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }

            }
        }
        return msgInfoList;
    }

    /**
     * 根据contentType查找对应的消息内容
     * 
     */
    public final List<MessageInfo> queryMessagesByContentType(int bizType, long targetId, int contentType, int fromIndex, int queriedCount) {
        // Same traversal and ascending result order as queryMessages, restricted to one
        // content_type; returns null with no chunks and an empty list if the database cannot be
        // opened, and reports only per-row failures.
        List<MessageInfo> msgInfoList = null;
        List<String> tables = getTableNames(bizType);
        if (tables.size() == 0) {

            msgInfoList = null;
        } else {
            Cursor cursor = null;
            msgInfoList = new ArrayList<MessageInfo>();
            SQLiteDatabase db = null;

            try {
                db = dbManager.getReadableDatabase();
            } catch (Exception e) {
                ImLog.errorThrowable(getTag(), "queryMessageInfoListByContentType error", e);
                return msgInfoList;
            }
            // Walk the chunk tables from newest to oldest, prepending rows so
            // the result stays in ascending index order.

            int cumulatedCount = 0;
            for (int i = tables.size() - 1; i >= 0 && cumulatedCount < queriedCount; i--) {
                String table = tables.get(i);
                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }

                try {
                    // As in queryMessages, fromIndex -1 means no upper bound on msg_index.
                    if (fromIndex != -1) {
                        cursor = rawQuery(db, "SELECT msg_index, uid, is_owner,msg_state, "
                                + "content_type,timestamp, target_id, nickname, title, content, custom_flags FROM " + table
                                + " WHERE target_id =? AND content_type=? AND msg_index <=? AND status=? ORDER BY msg_index DESC",
                                new String[] { String.valueOf(targetId),
                                String.valueOf(contentType), String.valueOf(fromIndex), String.valueOf(STATUS_VISIBLE) });
                    } else {// 初次读取的情况
                        cursor = rawQuery(db, "SELECT msg_index, uid, is_owner,msg_state, "
                                + "content_type, timestamp, target_id, nickname, title, content,custom_flags FROM " + table
                                + " WHERE target_id =? AND content_type=? AND status=? ORDER BY msg_index DESC",
                                new String[] { String.valueOf(targetId), String.valueOf(contentType), String.valueOf(STATUS_VISIBLE) });
                    }

                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast() && cumulatedCount < queriedCount) {
                            try {
                                MessageInfo msgInfo = new MessageInfo();
                                msgInfo.setIndex(cursor.getInt(0));
                                msgInfo.setUid(cursor.getLong(1));
                                int isOwner = cursor.getInt(2);
                                msgInfo.setOwner(isOwner > 0 ? true : false);
                                msgInfo.setMessageState(cursor.getInt(3));
                                msgInfo.setContentType(cursor.getInt(4));
                                msgInfo.setTimestamp(cursor.getLong(5));
                                msgInfo.setTargetId(cursor.getLong(6));
                                msgInfo.setBizType(bizType);
                                String tmp = cursor.getString(7);
                                if (tmp == null || tmp.equalsIgnoreCase("null")) {
                                    tmp = null;
                                }
                                msgInfo.setNickname(tmp);
                                msgInfo.setTitle(cursor.getString(8));
                                if (ImConfig.offsetFlag) {
                                    tmp = cursor.getString(9);
                                    String key = Long.toBinaryString(msgInfo.getTargetId());
                                    tmp = DesCipher.decryptDes(tmp, key);
                                    msgInfo.setContent(tmp);
                                } else {
                                    msgInfo.setContent(cursor.getString(9));
                                }
                                msgInfo.setCustomFlags(cursor.getInt(10));

                                msgInfoList.add(0, msgInfo);
                                cursor.moveToNext();
                                cumulatedCount++;
                            } catch (Exception e) {
                                ImEventReporter.reportLoadMessageResult(bizType, targetId, 105, e,
                                        msgInfoList.size());
                                cursor.moveToNext();
                            }
                        }
                    }

                } catch (Exception e) {
                    ImLog.errorThrowable(getTag(), "queryMessageInfoListByContentType error", e);
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
        }
        return msgInfoList;
    }

    /**
     * querying sorts messages in ascending order.
     */
    public final List<MessageInfo> queryLatestUnreadMessages(int bizType, int[] contentTypes, long targetId, int queriedCount) {
        // Collects the newest visible messages of a target, skipping listed content types, and
        // stops at the first remaining row whose masked msg_state is not 1024; the result is
        // ascending because rows are prepended.
        List<MessageInfo> msgInfoList = null;
        List<String> msgTables = getTableNames(bizType);
        if (msgTables.size() == 0) {

            msgInfoList = null;
        } else {
            Cursor cursor = null;
            msgInfoList = new ArrayList<MessageInfo>();
            SQLiteDatabase db = null;
            try {
                db = dbManager.getReadableDatabase();
            } catch (Exception e) {
                ImLog.errorThrowable(getTag(), "queryLatestUnreadMessageInfoList error", e);
                return msgInfoList;
            }
            // Walk the chunk tables from newest to oldest until the first
            // message that is not unread is reached.
            Boolean enough = false;
            for (int i = msgTables.size() - 1; i >= 0 && !enough; i--) {
                String msgTable = msgTables.get(i);
                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }
                try {
                    String sql = "SELECT msg_index, uid, is_owner,msg_state, "
                            + "content_type, timestamp, target_id, nickname, title, content,custom_flags FROM " + msgTable
                            + " WHERE target_id =? AND status=? ORDER BY msg_index DESC";
                    // The LIMIT applies to each chunk separately, so up to queriedCount rows are
                    // read per chunk and the total can exceed it; 0 or less means no limit.
                    if (queriedCount > 0) {
                        sql += " LIMIT " + queriedCount;
                    }
                    cursor = rawQuery(db, sql, new String[] { String.valueOf(targetId), String.valueOf(STATUS_VISIBLE) });
                    boolean moved = cursor.moveToFirst();
                    if (moved) {
                        while (!cursor.isAfterLast()) {
                            try {
                                Boolean isValidContent = false;
                                // Rows whose content_type appears in contentTypes are skipped
                                // without ending the scan; a null array skips nothing.
                                if (contentTypes != null) {
                                    for (int contentType : contentTypes) {
                                        if (cursor.getInt(4) == contentType) {
                                            isValidContent = true;
                                            break;
                                        }
                                    }
                                }

                                if (isValidContent) {
                                    cursor.moveToNext();
                                    continue;

                                }

                                // Example: msg_state 0x405 masks to 0x400, which equals 1024, so
                                // the row is collected; 0x205 masks to 0x200, which sets `enough`
                                // and ends this chunk and all older ones.
                                if ((cursor.getInt(3) & 0xf00) != 1024) {
                                    enough = true;
                                    break;
                                }

                                MessageInfo msgInfo = new MessageInfo();
                                msgInfo.setIndex(cursor.getInt(0));
                                msgInfo.setUid(cursor.getLong(1));
                                int isOwner = cursor.getInt(2);
                                msgInfo.setOwner(isOwner > 0 ? true : false);
                                msgInfo.setMessageState(cursor.getInt(3));
                                msgInfo.setContentType(cursor.getInt(4));
                                msgInfo.setTimestamp(cursor.getLong(5));
                                msgInfo.setTargetId(cursor.getLong(6));
                                msgInfo.setBizType(bizType);
                                String tmp = cursor.getString(7);
                                if (tmp == null || tmp.equalsIgnoreCase("null")) {
                                    tmp = null;
                                }
                                msgInfo.setNickname(tmp);
                                msgInfo.setTitle(cursor.getString(8));
                                if (ImConfig.offsetFlag) {
                                    tmp = cursor.getString(9);
                                    String key = Long.toBinaryString(msgInfo.getTargetId());
                                    tmp = DesCipher.decryptDes(tmp, key);
                                    msgInfo.setContent(tmp);
                                } else {
                                    msgInfo.setContent(cursor.getString(9));
                                }
                                msgInfo.setCustomFlags(cursor.getInt(10));

                                msgInfoList.add(0, msgInfo);
                                cursor.moveToNext();

                            } catch (Exception e) {
                                ImEventReporter.reportLoadMessageResult(bizType, targetId, 105, e,
                                        msgInfoList.size());
                                cursor.moveToNext();
                            }
                        }
                    }
                } catch (Exception e) {
                    ImLog.errorThrowable(getTag(), "queryLatestUnreadMessageInfoList error", e);
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
        }
        return msgInfoList;
    }

    /**
     * Returns null for a null or empty list; otherwise returns the messages whose batch statement
     * ran, and null entries are dropped while grouping.
     */
    public final ArrayList<MessageInfo> saveMessages(ArrayList<MessageInfo> msgList, long uid) {
        ArrayList<MessageInfo> savedList = null;

        if (msgList != null && msgList.size() != 0) {
            long s = System.currentTimeMillis();
            // Group messages by biz type first
            SparseArray<ArrayList<MessageInfo>> bizMsgList = new SparseArray<ArrayList<MessageInfo>>();
            for (MessageInfo msg : msgList) {
                if (msg == null) {
                    continue;
                }

                int bizType = msg.getBizType();
                ArrayList<MessageInfo> tmpUserMsgList = bizMsgList.get(bizType);
                if (tmpUserMsgList == null) {
                    tmpUserMsgList = new ArrayList<MessageInfo>();
                    bizMsgList.put(bizType, tmpUserMsgList);
                }
                tmpUserMsgList.add(msg);
            }

            savedList = new ArrayList<MessageInfo>();

            for (int i = 0; i < bizMsgList.size(); i++) {
                ArrayList<MessageInfo> tmpUserMsgList = bizMsgList.valueAt(i);
                if (tmpUserMsgList == null || tmpUserMsgList.size() <= 0) {
                    continue;
                }
                // Use the newest chunk table of this biz type, creating one if none exists
                int bizType = bizMsgList.keyAt(i);
                ArrayList<MessageStats> tables = getTables(bizType);
                MessageStats msgStats = null;
                if (tables.size() <= 0) {
                    msgStats = createMessageTable(bizType, uid);
                } else {
                    msgStats = tables.get(tables.size() - 1);
                }

                // Each pass builds one INSERT OR REPLACE ... SELECT ... UNION SELECT statement
                // from consecutive messages that fit the current chunk, and a message above the
                // bound ends the pass.
                boolean isFinish = false;
                int index = 0;
                while (!isFinish) {
                    ArrayList<MessageInfo> tmpSavedMsgList = new ArrayList<MessageInfo>();
                    int maxMessageIndex = 0;

                    StringBuilder insertSentence = new StringBuilder();
                    for (; index < tmpUserMsgList.size(); index++) {
                        MessageInfo messageInfo = tmpUserMsgList.get(index);
                        if (messageInfo == null) {
                            continue;
                        }
                        // Example: bound 29999 with indices 29998, 29999, 30001 batches the first
                        // two; 30001 creates a chunk bounded 59999 and breaks before index is
                        // incremented, so the next pass starts with 30001 and inserts it there.
                        if (messageInfo.getIndex() <= msgStats.minValue) {
                            tmpSavedMsgList.add(messageInfo);
                            maxMessageIndex = Math.max(maxMessageIndex, messageInfo.getIndex());

                            // The column list is written once per statement; every further message
                            // adds a SELECT joined by UNION, which also collapses rows that are
                            // exactly identical.
                            if (insertSentence.length() == 0) {
                                insertSentence.append("INSERT OR REPLACE INTO ").append(msgStats.label).append("(");
                                insertSentence.append("msg_index").append(", ");
                                insertSentence.append("target_id").append(", ");
                                insertSentence.append("uid").append(", ");// 消息发送者的userId
                                insertSentence.append("is_owner").append(",");// 是否自己发送的
                                insertSentence.append("msg_state").append(", ");// 消息状态
                                insertSentence.append("content_type").append(",");
                                insertSentence.append("timestamp").append(", ");
                                insertSentence.append("nickname").append(", ");
                                insertSentence.append("title").append(", ");
                                insertSentence.append("content").append(", ");
                                insertSentence.append("status").append(", ");
                                insertSentence.append("custom_flags").append(")");

                                insertSentence.append(" SELECT ");
                            } else {
                                insertSentence.append(" UNION SELECT ");
                            }
                            try {
                                String content = messageInfo.getContent();
                                if (ImConfig.offsetFlag) {
                                    String key = Long.toBinaryString(messageInfo.getTargetId());
                                    content = DesCipher.encryptDes(content, key);
                                }

                                // Numbers are written directly into the SQL and text goes through
                                // sqlLiteral, since this statement has no bind arguments.
                                insertSentence.append(messageInfo.getIndex()).append(",");
                                insertSentence.append(messageInfo.getTargetId()).append(",");
                                insertSentence.append(messageInfo.getUid()).append(",");
                                insertSentence.append(messageInfo.isOwner() ? 1 : 0).append(",");
                                insertSentence.append(messageInfo.getMessageState()).append(",");
                                insertSentence.append(messageInfo.getContentType()).append(",");
                                insertSentence.append(messageInfo.getTimestamp()).append(",");
                                insertSentence.append(sqlLiteral(messageInfo.getNickname())).append(",");
                                insertSentence.append(sqlLiteral(messageInfo.getTitle())).append(",");
                                insertSentence.append(sqlLiteral(content)).append(",");
                                insertSentence.append(STATUS_VISIBLE).append(",");
                                insertSentence.append(messageInfo.getCustomFlags());

                            } catch (Exception e) {
                                ImLog.errorThrowable(getTag(), "addSpecificMessageInfo error", e);
                            }
                        } else {
                            // When the message is far above the bound, each pass adds one chunk
                            // without executing anything, so index 70000 against bound 29999
                            // creates chunks bounded 59999 and 89999 before it is inserted.
                            msgStats = createMessageTable(bizType, uid);
                            break;
                        }
                    }
                    // The pass ends the loop only once every message of the group has been
                    // consumed; a break for a new chunk leaves index below the size and forces
                    // another pass.
                    if (index >= tmpUserMsgList.size()) {
                        isFinish = true;
                    }
                    if (insertSentence.length() > 0) {
                        boolean result = false;
                        try {
                            String sql = insertSentence.toString();
                            SQLiteDatabase db = dbManager.getWritableDatabase();
                            execSQL(db, sql);

                            result = true;
                        } catch (Exception e) {
                            // failure is reported per message below
                        }

                        // On success the batch joins the returned list and the chunk's maximum is
                        // raised to the batch's largest index; on failure a save failure is
                        // reported for each message in the biz-type group.
                        if (result) {
                            savedList.addAll(tmpSavedMsgList);
                            msgStats.updateMax(maxMessageIndex);
                        } else {
                            for (MessageInfo msg : tmpUserMsgList) {
                                ImEventReporter.reportSaveDataFailure(msg.getServerID());
                            }
                        }
                    }
                }
            }
            s = System.currentTimeMillis() - s;
            ImStats.isEnabled();
            // Save successes are reported only after every biz type has been processed, once per
            // message in the returned list.
            for (MessageInfo msg : savedList) {
                msg.getContent();
                ImEventReporter.reportSaveDataSuccess(msg.getServerID());
            }

        }

        return savedList;
    }

    /** Escapes single quotes so the value can be placed inside a quoted SQL literal. */
    private static String escapeSqlText(Object value) {
        // Doubling each single quote lets text such as it's be written inside quotes as 'it''s';
        // non-string values are converted with String.valueOf first.
        return String.valueOf(value).replace("'", "''");
    }

    /** Returns a quoted SQL literal for the value, or NULL when the value is null. */
    private static String sqlLiteral(Object value) {
        // A null becomes the bare keyword NULL rather than a quoted string, so the column stores
        // SQL NULL instead of the text "null".
        return value == null ? "NULL" : "'" + escapeSqlText(value) + "'";
    }

}
