/*
 * Keeps unsent draft text in the SQLite table message_draft, one row per category, target and
 * owner uid, reached through the lazily built InstanceHolder singleton. onInit creates the table,
 * deleteDraft removes one draft, and loadDraftList reads every draft of an owner into DraftMessage
 * objects. Failures are logged and turned into false or an empty list.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * 草稿消息数据库操作
 */
public final class DraftModel extends BaseModel {

    public final static class InstanceHolder {
        private static final DraftModel instance = new DraftModel();

        public static DraftModel getInstance() {
            return instance;
        }
    }

    private DraftModel() {
    }

    @Override
    public final void onInit() {
        try {
            // IF NOT EXISTS leaves an existing table as it is; the composite key means one draft
            // per conversation and owner.
            execSQL(
                    dbManager.getWritableDatabase(),
                    "CREATE TABLE IF NOT EXISTS message_draft"
                            + "("
                            + "msg_category int, "//消息类别
                            + "target_id long, "//对方id
                            + "uid long, "//ownerid
                            + "content_type int, "//消息内容类型
                            + "content text, "//消息内容
                            + "primary key (msg_category, target_id, uid)"
                            + ")",
                    null
            );
        } catch (final Exception exception) {
            ImLog.warn(getTag(), "create message_draft table error:" + (exception.toString()));
        }
    }

    @Override
    public final String getTag() {
        return "DraftModel";
    }

    /**
     * 删除一条草稿
     */
    public final boolean deleteDraft(final int messageCategory, final long objectId, final long uid) {
        try {
            // Matches the whole primary key, so at most one draft is removed. A true result only
            // means execSQL did not throw.
            execSQL(
                    dbManager.getWritableDatabase(),
                    "DELETE FROM message_draft WHERE msg_category=? AND target_id=? AND uid=?",
                    new Object[]{messageCategory, objectId, uid}
            );
            return true;
        } catch (final Exception exception) {
            ImLog.errorThrowable(getTag(), "deleteDraft error", exception);
        }

        return false;
    }

    /**
     * 获取所有草稿
     */
    public final ArrayList<DraftMessage> loadDraftList(final long uid) {
        Cursor cursor = null;
        ArrayList<DraftMessage> items = new ArrayList<>();
        try {
            // uid is a long appended as decimal text. There is no ORDER BY, so drafts come back in
            // whatever order SQLite returns, and content is read as stored, without any
            // decryption.
            cursor =
                    rawQuery(
                            dbManager.getReadableDatabase(),
                            "SELECT "
                                    + "msg_category, "
                                    + "target_id , "
                                    + "content_type, "
                                    + "content "
                                    + "FROM message_draft "
                                    + "WHERE uid= " + uid,
                            null
                    );

            // An empty result skips the loop. A read error keeps the drafts collected so far, and
            // the cursor is closed in finally in either case.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    final DraftMessage draftMessage = new DraftMessage();
                    draftMessage.bizType = cursor.getInt(0);
                    draftMessage.targetId = cursor.getLong(1);
                    draftMessage.contentType = cursor.getInt(2);
                    draftMessage.content = cursor.getString(3);
                    items.add(draftMessage);
                    cursor.moveToNext();
                }
            }
        } catch (final Exception exception) {
            ImLog.errorThrowable(getTag(), "loadDraftList error", exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

}
