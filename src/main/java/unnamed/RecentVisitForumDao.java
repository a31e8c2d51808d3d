/*
 * Keeps a small local history of visited forums in the recent_visit_forum table. queryRecentVisits
 * returns the rows newest first. saveRecentVisit trims the oldest entry when the table is over its
 * limit, then updates the row for the same fid or inserts a new one. Both methods use database
 * handles from the DbAccessor base, but only saveRecentVisit closes its handle.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

public class RecentVisitForumDao extends DbAccessor {

    /**
     * Trimming starts only when the row count exceeds this value, that is, at 10 rows.
     */
    private static final int MAX_RECORD_COUNT = 9;
    private static final String TABLE_NAME = "recent_visit_forum";

    private RecentVisitForumDao() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 查询上次访问的论坛列表
     */
    public final List<RecentVisitForum> queryRecentVisits() {
        List<RecentVisitForum> recentVisitForums = new ArrayList<RecentVisitForum>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDb();
            // Columns are read by position, so indexes 0 to 3 rely on the table's column order. If
            // an error occurs, the rows read so far are still returned.
            cursor = database.rawQuery("SELECT * FROM recent_visit_forum ORDER BY visit_time DESC ", null);

            if (cursor != null && cursor.moveToFirst()) {
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    RecentVisitForum recentVisitForum = new RecentVisitForum();
                    recentVisitForum.id = cursor.getInt(0);
                    recentVisitForum.fid = cursor.getInt(1);
                    recentVisitForum.gameId = cursor.getInt(2);
                    recentVisitForum.visitTime = cursor.getLong(3);
                    recentVisitForums.add(recentVisitForum);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recentVisitForums;
    }

    /**
     * synchronized serializes saves on the same instance, so the count, trim and write steps of
     * two calls do not interleave.
     */
    public final synchronized long saveRecentVisit(RecentVisitForum recentVisitForum) {
        Cursor cursor = null;
        SQLiteDatabase database = getWritableDb();
        try {
            cursor = database.rawQuery("SELECT count(*) FROM recent_visit_forum", null);
            if ((cursor != null) && cursor.moveToFirst() && !cursor.isAfterLast()) {
                long recordCount = cursor.getInt(0);
                // 记录数超过上限时删除最早的访问记录
                if (recordCount > MAX_RECORD_COUNT) {
                    database.execSQL("delete from recent_visit_forum where visit_time=(select min(visit_time) from recent_visit_forum)");
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        database = getWritableDb();
        try {
            ContentValues cv = new ContentValues();
            cv.put("fid", recentVisitForum.fid);
            cv.put("game_id", recentVisitForum.gameId);
            cv.put("visit_time", recentVisitForum.visitTime);
            // A forum already in the history has its row updated in place, so a fid that is
            // present is not inserted again and a repeat visit only refreshes visit_time.
            int countAffectRow = database.update(TABLE_NAME, cv, "fid=?", new String[]{recentVisitForum.fid + ""});
            if (countAffectRow == 0) {
                long id = database.insert(TABLE_NAME, null, cv);
                // On insert, the new row id is returned instead of a row count;
                // SQLiteDatabase.insert gives -1 if the insert fails.
                countAffectRow = (int) id;
            }
            return countAffectRow;
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            try {
                database.close();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        // Reached only when the update or insert throws.
        return -1;
    }

}
