/*
 * Reads, saves and deletes per-thread reading positions in the forum_read_memory_tb SQLite table,
 * using database handles that DbAccessor obtains from the shared GameDbHelper. Each method builds
 * its SQL by hand. Any exception becomes a log entry plus a fallback return value. The cursor or
 * database is released in a finally block.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReadMemory;

import java.util.ArrayList;
import java.util.List;

public class ForumReadMemoryDao extends DbAccessor {

    private ForumReadMemoryDao() {
        super(GameDbHelper.getInstance((BrivoViaClientApplication.getInstance())));
    }

    /**
     * 查询帖子阅读记忆，tid或ucId大于0时作为过滤条件
     */
    public final List<ForumReadMemory> queryReadMemory(int tid, int ucId) {
        Cursor cursor = null;
        List<ForumReadMemory> result = new ArrayList<ForumReadMemory>();
        try {
            SQLiteDatabase db = getReadableDb();
            StringBuilder sql = ToastUtil.newStringBuilder();
            sql.append("SELECT tid, pid, top, last_time, uc_id, has_next_page")
               .append(" FROM forum_read_memory_tb");
            // Only positive ids act as filters; for example tid 5 with ucId 0 gives "... where
            // tid=5 ORDER BY tid DESC", and both at zero reads every row.
            if (tid > 0 || ucId > 0) {
                sql.append(" where ");
                if (tid > 0) {
                    sql.append(" tid=").append(tid);
                }
                if (ucId > 0) {
                    if (tid > 0) {
                        sql.append(" and ");
                    }
                    sql.append(" uc_id=").append(ucId);
                }

            }
            sql.append(" ORDER BY tid DESC");
            cursor = db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ForumReadMemory memory = new ForumReadMemory();
                    // Column indexes follow the order of the SELECT list above, so changing that
                    // list means changing these reads.
                    memory.tid = cursor.getInt(0);
                    memory.pid = cursor.getInt(1);
                    memory.top = cursor.getInt(2);
                    memory.lastTime = cursor.getLong(3);
                    memory.ucId = cursor.getInt(4);
                    memory.hasNextPage = cursor.getInt(5);
                    result.add(memory);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // After a failure the list still comes back, holding whatever rows were read before
            // the error; it is never null.
            Logger.logDbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 保存帖子阅读记忆
     */
    public final boolean saveReadMemory(ForumReadMemory memory) {
        SQLiteDatabase db = getWritableDb();
        try {
            StringBuilder sql = ToastUtil.newStringBuilder();
            // INSERT OR REPLACE deletes any row that clashes on a unique or primary key before
            // inserting, so saving the same key again overwrites the old position instead of
            // failing.
            sql.append("INSERT OR REPLACE INTO forum_read_memory_tb")
               .append(" (tid, pid, top, last_time, uc_id, has_next_page)")
               .append(" VALUES (")
               .append(memory.tid).append(", ")
               .append(memory.pid).append(", ")
               .append(memory.top).append(", ")
               .append(memory.lastTime).append(", ")
               .append(memory.ucId).append(", ")
               .append(memory.hasNextPage)
               .append(")");
            db.execSQL(sql.toString());
        } catch (Exception e) {
            Logger.logDbException(e);
            // The finally block still closes the database before false is returned.
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * 删除
     */
    public final int deleteReadMemory(int tid) {
        int count;
        SQLiteDatabase db = getWritableDb();
        try {
            // Gives the number of rows deleted, 0 when no row has this tid, and -1 below if the
            // delete throws.
            count = db.delete("forum_read_memory_tb", "tid=" + tid, null);
        } catch (Exception e) {
            Logger.logDbException(e);
            count = -1;
        } finally {
            db.close();
        }
        return count;
    }
}
