/*
 * Stores user profiles in the chat_user_model SQLite table through DbAccessor's readable and
 * writable handles. createTable builds the table and an index on ucid. The four instance methods
 * each match rows by ucid. Errors are caught inside each method and come back as false, -1 or
 * null; only the query methods log them.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

public class ChatUserTable extends DbAccessor {
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both statements get "IF NOT EXISTS ", so running this on a
        // database that already has the table leaves the table and index untouched. With false, a
        // second run fails.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";

        db.execSQL("CREATE TABLE " + constraint + "\"chat_user_model\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ucid\" INTEGER NOT NULL ," +
                "\"name\" TEXT NOT NULL ," +
                "\"logo_url\" TEXT ," +
                "\"gender\" INTEGER DEFAULT 2," +
                "\"age\" INTEGER ," +
                "\"receive_type\" INTEGER ," +
                "\"modify_time\" TEXT);");
        // Every lookup below filters on ucid, which this index serves.
        db.execSQL("CREATE INDEX " + constraint + "index_chat_user_model on chat_user_model (ucid);");
    }

    /**
     * Callers in this code obtain the table through
     * SingletonRegistry.getInstance(ChatUserTable.class).
     */
    private ChatUserTable() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * True only when the first row for the user has a modify_time that reads as greater than zero.
     * No row, a value of 0 or less, or a query error gives false, and the updater then inserts
     * instead of updating.
     */
    final boolean hasUserInfo(BaseUserInfo model) {
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT modify_time FROM chat_user_model WHERE ucid=");
            sql.append(model.ucid);

            cursor = getReadableDb().rawQuery(sql.toString(), null);
            // Only the first matching row is looked at.
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                long modifyTime = cursor.getLong(0);
                return modifyTime > 0;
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
     * Writes every field, including a null logo_url, and returns the new row id from
     * SQLiteDatabase.insert, or -1 when the insert fails or throws.
     */
    public final long insertUserInfo(BaseUserInfo model) {
        long r = -1;
        try {
            SQLiteDatabase db = getWritableDb();
            ContentValues contents = new ContentValues();

            contents.put("ucid", model.ucid);
            contents.put("name", model.name);
            contents.put("logo_url", model.logoUrl);
            contents.put("gender", model.gender);
            contents.put("age", model.age);
            contents.put("receive_type", model.receiveType);

            // The current epoch-millisecond stamp is what makes hasUserInfo return true for this
            // user from now on.
            contents.put("modify_time", System.currentTimeMillis());

            r = db.insert("chat_user_model", null, contents);
        } catch (Exception e) {
        }

        return r;
    }

    /**
     * Partial update. A blank name, a null logo_url and an age of 0 or less keep the stored
     * values, while gender and receive_type are always overwritten. For example, name "" and age 0
     * keep the old name and age. Returns the changed row count: 0 when no row has the ucid, -1 on
     * an exception.
     */
    public final int updateUserInfo(BaseUserInfo model) {
        int r = -1;
        try {
            SQLiteDatabase db = getWritableDb();
            ContentValues contents = new ContentValues();

            if(!TextUtils.isEmpty(model.name)){
                contents.put("name", model.name);
            }

            if (model.logoUrl != null) {
                contents.put("logo_url", model.logoUrl);
            }

            contents.put("gender", model.gender);
            if (model.age > 0) {
                contents.put("age", model.age);
            }
            contents.put("receive_type", model.receiveType);

            contents.put("modify_time", System.currentTimeMillis());

            // The row is chosen by ucid, with the id passed as a string selection argument.
            r = db.update("chat_user_model", contents, buildWhereClause(new String[]{"ucid"}), toStringArray(new long[]{model.ucid}));
        } catch (Exception e) {
        }
        return r;
    }

    /**
     * Rebuilds a BaseUserInfo from the first row for ucid, or returns null when nothing matches or
     * the query fails.
     */
    public final BaseUserInfo queryUserInfo(long ucid) {
        Cursor cursor = null;
        try {
            cursor = getReadableDb().rawQuery("SELECT * FROM chat_user_model WHERE ucid= ?", new String[] {String.valueOf(ucid)});
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                // i starts at column 0 (_id), so the first pre-increment reads column 1, ucid,
                // into id. Then come name, logo_url (null-checked), gender, age and receive_type.
                // modify_time is not read, and the order must follow createTable.
                int i = 0;
                long id = cursor.getLong(++i);
                BaseUserInfo model = new BaseUserInfo(
                        id,
                        cursor.getString(++i),
                        cursor.isNull(++i) ? null : cursor.getString(i),
                        cursor.getInt(++i),
                        cursor.getInt(++i),
                        cursor.getInt(++i)
                );
                return model;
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
