/*
 * Reads and deletes saved forum drafts in the draft_list table, keyed by forum id and user id, and
 * turns the stored vote columns into a SendVoteInfo. queryDraft and deleteDraft each get a
 * database handle from the DbAccessor base and close it themselves. toVoteOptionArray is a static
 * helper that flattens a draft's vote options back into a JSON array of their texts. Errors are
 * logged rather than thrown, so callers see null or -1 instead.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.SaveDraft;
import cn.brivovia.gamemanager.forum.model.pojo.SendVoteInfo;
import cn.brivovia.gamemanager.forum.model.pojo.SendVoteOption;

import java.util.ArrayList;

import org.json.JSONArray;

public class DraftDao extends DbAccessor {

    private DraftDao() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 根据论坛id和用户id get草稿箱里的帖子
     */
    public final SaveDraft queryDraft(int fid, int uc_id) {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDb();
        SaveDraft newThread = null;
        try {
            StringBuilder sql = ToastUtil.newStringBuilder();
            sql.append("SELECT * FROM draft_list");
            sql.append(" WHERE fid=").append(fid).append(" AND");
            sql.append(" uc_id=").append(uc_id);

            cursor = db.rawQuery(sql.toString(), null);
            // Only the first matching row is read. Columns are taken by position, so indexes 0 to
            // 9 depend on the table's column order, not on column names.
            if ((cursor != null) && cursor.moveToFirst() && !cursor.isAfterLast()) {
                newThread = new SaveDraft();
                newThread.id = cursor.getInt(0);
                newThread.gameId = cursor.getInt(1);
                newThread.fid = cursor.getInt(2);
                newThread.title = cursor.getString(3);
                newThread.content = cursor.getString(4);
                newThread.images = cursor.getString(5);
                newThread.ucid = cursor.getInt(6);

                // 解析草稿箱中的投票信息
                String bean = cursor.getString(7);
                ArrayList<SendVoteOption> voteOptions = new ArrayList<>();
                if (!TextUtils.isEmpty(bean)) {
                    JSONArray array = new JSONArray(bean);
                    for (int i = 0; i < array.length(); i++) {
                        String beanStr = array.getString(i);
                        SendVoteOption voteOption = new SendVoteOption(beanStr);
                        voteOptions.add(voteOption);
                    }
                }
                int voteDays = cursor.getInt(8);
                int voteMulti = cursor.getInt(9);
                newThread.sendVoteInfo = new SendVoteInfo(voteOptions, voteDays, voteMulti);

            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return newThread;
    }

    /**
     * Requires a non-null sendVoteInfo. It returns null when there are no options, otherwise an
     * array of each option's voteContent in list order; for example, options "A" and "B" give
     * ["A","B"].
     */
    public static JSONArray toVoteOptionArray(SaveDraft savedDraftData) {
        JSONArray voteOptionArray = null;
        if (savedDraftData.sendVoteInfo.voteOptions != null && savedDraftData.sendVoteInfo.voteOptions.size() > 0) {
            voteOptionArray = new JSONArray();
            try {
                for (int i = 0; i < savedDraftData.sendVoteInfo.voteOptions.size(); i++) {
                    voteOptionArray.put(i, savedDraftData.sendVoteInfo.voteOptions.get(i).voteContent);
                }
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
        return voteOptionArray;
    }

    /**
     * 删除草稿
     */
    public final int deleteDraft(int fid, int uc_id) {
        // Stays -1 when the delete throws, so -1 signals failure while 0 means no draft matched.
        int count = -1;
        try {
            SQLiteDatabase database = getWritableDb();
            count = database.delete("draft_list",
                    "fid=" + fid + " AND uc_id=" + uc_id, null);
            database.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return count;
    }
}
