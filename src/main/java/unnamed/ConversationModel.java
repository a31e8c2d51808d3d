/*
 * Stores one summary row per conversation in the SQLite table recent_received_msg and maps those
 * rows to ConversationInfo objects for the conversation list. The single instance is reached
 * through InstanceHolder.getInstance, and onInit creates the table that every later query and
 * update depends on. All statements go through dbManager and the execSQL and rawQuery helpers of
 * BaseModel. Message content is written through encryptContent and read back through
 * decryptContent, both keyed by the owner's uid when ImConfig.offsetFlag is set. Every method
 * catches its own exceptions, logs them under getTag, and reports failure as an empty list, null
 * or false instead of throwing.
 */
package unnamed;

import android.database.Cursor;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 会话数据库操作。
 */
public final class ConversationModel extends BaseModel {

    /**
     * Holder class whose static field is created when the class is first initialized, which
     * happens on the first getInstance call, so the single ConversationModel is built lazily and
     * the JVM guarantees exactly one instance across threads.
     */
    public final static class InstanceHolder {
        private static final ConversationModel instance = new ConversationModel();

        public static ConversationModel getInstance() {
            return instance;
        }
    }

    /**
     * Private so that instances come only from InstanceHolder.
     */
    private ConversationModel() {
    }

    /**
     * The table is created only if it is absent, so running this on every start is harmless, but
     * it never alters an existing table: columns added to this statement would not reach a
     * database that already has the table. The composite primary key allows one row per category,
     * sender and receiver, so a sender appears once per owner uid.
     */
    @Override
    public final void onInit() {
        try {
            execSQL(
                    dbManager.getWritableDatabase(),
                    "CREATE TABLE IF NOT EXISTS recent_received_msg"
                            + "("
                            + "msg_category int, "//消息类别
                            + "sender_id long, "//发送者ID
                            + "receiver_id long, "//接收者ID
                            + "sender_name text, "//发送者昵称
                            + "content text, "//消息内容
                            + "icon_url text, "//发送者头像
                            + "last_update_time DATETIME, "//最后更新时间
                            + "unread_count int, "//未读数
                            + "flags int, "//标识
                            + "msg_index int, "//消息的index
                            + "msg_flag long, "//消息的特殊标识
                            + "msg_title text, "//消息的标题
                            + "msg_uid int, "//消息的uid
                            + "primary key (msg_category, sender_id, receiver_id)"
                            + ")",
                    null
            );
        } catch (final Exception exception) {
            // A failure to create the table is only logged as a warning; later statements on the
            // missing table then fail inside their own catch blocks.
            ImLog.warn(getTag(), "create recent_received_msg table error:" + (exception.toString()));
        }
    }

    @Override
    public final String getTag() {
        return "ConversationModel";
    }

    /**
     * 查询最近消息列表.
     */
    public final List<ConversationInfo> queryConversationList(final int[] messageCategory, final long uid) {
        Cursor cursor = null;
        final List<ConversationInfo> items = new ArrayList<>();

        // Builds the text of the IN list from the category numbers: [1, 3] gives "1,3," and, after
        // the trailing comma is dropped, "1,3". This loop runs before the try, so a null
        // messageCategory throws instead of returning an empty list.
        final StringBuilder sqlCategoryString = new StringBuilder();
        for (int i = 0; i < messageCategory.length; i++) {
            sqlCategoryString.append(messageCategory[i]);
            sqlCategoryString.append(",");
        }
        // An empty array leaves the builder at length 0 and returns the empty list without
        // touching the database; a single category such as 7 gives "7," of length 2 and continues.
        if (sqlCategoryString.length() < 2) {
            return items;
        }
        sqlCategoryString.deleteCharAt(sqlCategoryString.length() - 1);

        try {
            // uid and the categories are appended as decimal text, so only rows owned by uid as
            // receiver_id and in one of the listed categories come back. The query has no ORDER
            // BY, so row order is whatever SQLite returns.
            cursor =
                    rawQuery(
                            dbManager.getReadableDatabase(),
                            "SELECT "
                                    + "msg_category, "
                                    + "sender_id, "
                                    + "sender_name, "
                                    + "content, "
                                    + "icon_url, "
                                    + "last_update_time, "
                                    + "unread_count, "
                                    + "flags,  "
                                    + "msg_index, "
                                    + "msg_flag, "
                                    + "msg_title, "
                                    + "msg_uid "
                                    + "FROM recent_received_msg "
                                    + "WHERE receiver_id= "
                                    + (uid)
                                    + " AND msg_category IN ("
                                    + sqlCategoryString.toString()
                                    + ")", null
                    );

            // moveToFirst returns false on an empty result, which skips the loop and returns the
            // empty list. Column indexes below follow the SELECT list order, from 0 for
            // msg_category to 11 for msg_uid.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    final ConversationInfo item = new ConversationInfo();
                    item.setBizType(cursor.getInt(0));
                    item.setTargetId(cursor.getLong(1));
                    item.setMessageNickname(cursor.getString(2));
                    // Content is decrypted with the owner uid as the key seed. If decryption
                    // throws, control leaves the loop: rows already read stay in items and the
                    // remaining rows are dropped.
                    item.setMessageContent(
                            decryptContent(ImConfig.offsetFlag, cursor.getString(3), uid));
                    item.setIconUrl(cursor.getString(4));
                    // last_update_time is declared DATETIME but read with getLong, so the stored
                    // value is treated as a numeric timestamp.
                    item.setTimestamp(cursor.getLong(5));
                    item.setUnreadCount(cursor.getInt(6));
                    item.setFlags(cursor.getInt(7));
                    item.setMessageIndex(cursor.getInt(8));
                    item.setMessageFlag(cursor.getLong(9));
                    item.setMessageTitle(cursor.getString(10));
                    item.setMessageUid(cursor.getInt(11));
                    items.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (final Exception exception) {
            // Any failure, including a decryption error, is logged, and the method still returns
            // the list built so far.
            ImLog.errorThrowable(getTag(), "queryConversationList error", exception);
        } finally {
            // cursor stays null when rawQuery throws, hence the check before close.
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    /**
     * 获取会话项
     */
    public final ConversationInfo queryConversation(final int messageCategory, final long objectId, final long uid) {
        Cursor cursor = null;
        ConversationInfo item = null;
        try {
            // Unlike the list query, this one binds its values as ? arguments passed as strings.
            // Because the three columns form the primary key, at most one row can match.
            cursor =
                    rawQuery(
                            dbManager.getReadableDatabase(),
                            "SELECT "
                                    + "sender_name, "//0
                                    + "content, "//1
                                    + "icon_url, "//2
                                    + "last_update_time, "//3
                                    + "unread_count, "//4
                                    + "flags,  "//5
                                    + "msg_index, "//6
                                    + "msg_flag, "//7
                                    + "msg_title, "//8
                                    + "msg_uid "//9
                                    + "FROM recent_received_msg "
                                    + "WHERE receiver_id=? AND msg_category=? AND sender_id=?",
                            new String[]{String.valueOf(uid), String.valueOf(messageCategory), String.valueOf(objectId)}
                    );

            // moveToFirst already returns false on an empty cursor, and isAfterLast is an extra
            // guard. Category and target id are taken from the arguments rather than the row,
            // which is why the column indexes start with sender_name at 0.
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                item = new ConversationInfo();
                item.setBizType(messageCategory);
                item.setTargetId(objectId);
                item.setMessageNickname(cursor.getString(0));
                // If decryption throws here, the item has already been created and its nickname
                // set. The catch does not reset it, so that partly filled item is what gets
                // returned.
                item.setMessageContent(
                        decryptContent(ImConfig.offsetFlag, cursor.getString(1), uid));
                item.setIconUrl(cursor.getString(2));
                item.setTimestamp(cursor.getLong(3));
                item.setUnreadCount(cursor.getInt(4));
                item.setFlags(cursor.getInt(5));
                item.setMessageIndex(cursor.getInt(6));
                item.setMessageFlag(cursor.getLong(7));
                item.setMessageTitle(cursor.getString(8));
                item.setMessageUid(cursor.getInt(9));
            } else {
                item = null;
            }
        } catch (final Exception exception) {
            ImLog.errorThrowable(getTag(), "queryConversationList error", exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null means either that no row matched or that an error happened before the item was
        // created.
        return item;
    }

    /**
     * 删除会话列表中的一条会话记录
     */
    public final boolean deleteRecentMessage(final int messageCategory, final long senderId, final long receiverId) {
        // Matches the full primary key, so at most one row is deleted. A true result only means
        // execSQL returned without throwing.
        try {
            execSQL(dbManager.getWritableDatabase(),
                    "DELETE FROM recent_received_msg WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                    new Object[]{messageCategory, senderId, receiverId}
            );
            return true;
        } catch (final Exception exception) {
            ImLog.errorThrowable(getTag(), "deleteRecentMessage error", exception);
        }

        return false;
    }

    /**
     * 更新 title、icon 信息
     */
    public final boolean updateTitleAndIcon(final int messageCategory, final long senderId, final String messageTitle, final String iconUrl) {
        try {
            // The WHERE clause has no receiver_id, so the title and icon change in this sender's
            // rows for every owner uid in the table.
            execSQL(
                    dbManager.getWritableDatabase(),
                    "UPDATE recent_received_msg SET msg_title=?, icon_url=? WHERE msg_category=? AND sender_id=?",
                    new Object[]{messageTitle, iconUrl, messageCategory, senderId}
            );
            return true;
        } catch (final Exception exception) {
            ImLog.errorThrowable(getTag(), "updateRecentMessageSenderNameAndLogo error", exception);
            return false;
        }
    }

    /**
     * 更新于某个好友或群组的昵称信息
     */
    public final boolean updateSenderName(final int messageCategory, final long senderId, final String senderName) {
        // A null name is rejected before any SQL, so this method never clears sender_name. Like
        // the other sender-wide updates, it matches on category and sender only, across all
        // receivers.
        if (senderName == null) {
            return false;
        }

        try {
            execSQL(
                    dbManager.getWritableDatabase(),
                    "UPDATE recent_received_msg SET sender_name=? WHERE msg_category=? AND sender_id=?",
                    new Object[]{senderName, messageCategory, senderId}
            );
            return true;
        } catch (final Exception exception) {
            ImLog.errorThrowable(getTag(), "updateRecentMessageGroupNickname error", exception);
            return false;
        }
    }

    /**
     * 更新公众号的信息
     */
    public final boolean updatePublicAccountInfo(final int messageCategory, final long senderId, final String senderName,
                                                 final String iconUrl) {
        // Returns false only when both values are null; if just one is null, that null is still
        // passed as the bind value for its column.
        if ((senderName == null) && (iconUrl == null)) {
            return false;
        }

        try {
            // senderName is bound twice, to msg_title and to sender_name, so both columns end up
            // equal for this sender.
            execSQL(
                    dbManager.getWritableDatabase(),
                    "UPDATE recent_received_msg SET msg_title=?,sender_name=? ,icon_url=?WHERE msg_category=? AND sender_id=?",
                    new Object[]{senderName, senderName, iconUrl, messageCategory, senderId}
            );
            return true;
        } catch (final Exception exception) {
            ImLog.errorThrowable(getTag(), "updateRecentMessagePublicAccoutInfo error", exception);
            return false;
        }
    }

    /**
     * 更新标题、头像和标识
     */
    public final boolean updateTitleIconFlags(final int messageCategory, final long senderId, final String senderName,
                                              final String iconUrl, final long flags) {
        try {
            // Overwrites flags completely rather than setting individual bits, and, like
            // updateTitleAndIcon, matches every receiver of this sender. senderName goes into
            // msg_title, not into sender_name.
            execSQL(
                    dbManager.getWritableDatabase(),
                    "UPDATE recent_received_msg SET msg_title=?, icon_url=? ,flags=? WHERE msg_category=? AND sender_id=?",
                    new Object[]{senderName, iconUrl, flags, messageCategory, senderId}
            );
            return true;
        } catch (final Exception exception) {
            ImLog.errorThrowable(getTag(), "updateRecentMessageSenderNameAndLogo error", exception);
            return false;
        }
    }

    /**
     * 清除会话的最后一条消息信息
     */
    public final boolean resetLatestInfo(final int senderType, final long objectId, final long uid) {
        try {
            // Clears the last-message fields of one conversation while keeping title, icon, unread
            // count, flags and time. The argument order must match the placeholders: 0, 0, the
            // encrypted null content, a null name and 0L for msg_flag, then the three key values
            // with senderType bound to msg_category. encryptContent runs before execSQL, so its
            // checked exceptions also land in the catch and produce false.
            execSQL(dbManager.getWritableDatabase(),
                    "UPDATE recent_received_msg SET "
                            + "msg_index=?, "
                            + "msg_uid=?, "
                            + "content=?, "
                            + "sender_name=?, "
                            + "msg_flag=? "
                            + "WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                    new Object[]{0, 0, encryptContent(ImConfig.offsetFlag, null, uid), null, 0L,
                            senderType, objectId, uid}
            );
            return true;
        } catch (final Exception exception) {
            ImLog.errorThrowable(getTag(), "updateRecentMessageLatestInfo error", exception);
            return false;
        }
    }

    /**
     * 更新会话标识
     */
    public final boolean updateFlags(final int messageCategory, final long objectId, final long flags, final long uid) {
        try {
            // Replaces the whole flags value of one conversation identified by its full key;
            // objectId is bound to sender_id.
            execSQL(
                    dbManager.getWritableDatabase(),
                    "UPDATE recent_received_msg SET flags=? WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                    new Object[]{flags, messageCategory, objectId, uid}
            );
            return true;
        } catch (final Exception exception) {
            ImLog.errorThrowable(getTag(), "updateConversationFlags error", exception);
            return false;
        }
    }

    /**
     * 如果会话存在，则更新会话消息标识
     */
    public final boolean updateMessageFlags(final int messageCategory, final long objectId, final int messageIndex, final long messageFlag, final long uid) {
        try {
            // An UPDATE that matches no row changes nothing, which is how the "if it exists"
            // behavior works: no row is ever inserted for a missing conversation.
            execSQL(dbManager.getWritableDatabase(),
                    "UPDATE recent_received_msg SET msg_flag=?, msg_index=? WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                    new Object[]{messageFlag, messageIndex, messageCategory, objectId, uid});
            return true;
        } catch (final Exception exception) {
            ImLog.errorThrowable(getTag(), "updateConversationMessageFlagsIfExist error", exception);
        }
        return false;
    }

    /**
     * 加密消息内容
     *
     * @param encodeFlag 是否需要加密的标志
     * @param content    需要加密的 content
     * @return 加密后的 content
     */
    public static String encryptContent(final boolean encodeFlag, final String content,
                                        final long seed) throws InvalidKeyException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // With the flag off, the content passes through unchanged, including null. With it on, the
        // key text is the seed in binary: uid 5 gives "101", and a negative uid gives its
        // 64-character two's-complement form.
        return encodeFlag ? DesCipher.encryptDes(content, Long.toBinaryString(seed)) : content;
    }

    /**
     * 解密消息内容
     *
     * @param decodeFlag 是否需要解密的标识
     * @param content    需要解密的 content
     * @return 解密后的 content
     */
    private static String decryptContent(final boolean decodeFlag, final String content, final long seed) throws InvalidKeyException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Must receive the same flag and seed that were used for encryption; within this class
        // both directions always use ImConfig.offsetFlag and the owner uid.
        return decodeFlag ? DesCipher.decryptDes(content, Long.toBinaryString(seed)) : content;
    }
}
