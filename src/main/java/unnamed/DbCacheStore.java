/*
 * Persists string cache entries in the SQLite table cache, one row per escaped key, with its
 * escaped value, an expire_time and, through putWithGroup, a group_id. Writes use replace, reads
 * use a raw SELECT on the key, and removal works by key, by expiry or for the whole table. Each
 * method catches any exception and reports it as false, -1 or null instead of throwing. The
 * constructor is private, so instances come only from reflective creation such as
 * SingletonRegistry's.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 缓存存储器。
 */
public class DbCacheStore extends DbAccessor {

    private DbCacheStore() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 存储
     *
     * @param url   缓存的地址(key)
     * @param value 缓存的值
     * @param ttl   缓存实体的过期时间(单位：秒)，为<b>-1</b>则永久适用
     * @return 是否成功
     */
    public final boolean put(String url, String value, long ttl) {
        try {
            SQLiteDatabase db = getWritableDb();

            String cookie = ToastUtil.escape(url);
            String cValue = ToastUtil.escape(value);

            ContentValues values = new ContentValues();
            values.put("key", cookie);
            values.put("value", cValue);
            values.put("expire_time", ttl);
            // replace returns the new row id or -1 on failure, so only a positive id counts as
            // stored; with ttl -1 the entry never matches deleteExpired.
            long id = db.replace("cache", null, values);

            return id > 0 ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 存储
     *
     * @param url     缓存的地址(key)
     * @param value   缓存的值
     * @param ttl     缓存实体的过期时间(单位：秒)，为<b>-1</b>则永久适用
     * @param groupId 所属的分组ID
     * @return 是否成功
     */
    public final boolean putWithGroup(String url, String value, long ttl, int groupId) {
        try {
            SQLiteDatabase db = getWritableDb();

            String cookie = ToastUtil.escape(url);
            String cValue = ToastUtil.escape(value);

            ContentValues values = new ContentValues();
            values.put("key", cookie);
            values.put("value", cValue);
            values.put("expire_time", ttl);
            values.put("group_id", groupId);
            long id = db.replace("cache", null, values);

            return id > 0 ? true : false;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 删除缓存。
     *
     * @param url 缓存的地址(key)
     * @return 影响行数。-1表示异常
     */
    public final int delete(String url) {
        int affected = -1;

        try {
            SQLiteDatabase db = getWritableDb();

            String cValue = ToastUtil.escape(url);

            StringBuilder ws = new StringBuilder();
            // Builds key='<escaped url>'; the whereArgs are null because the value sits in the
            // clause text.
            ws.append("key='").append(cValue).append("'");

            // Returns the number of rows removed, 0 when no row has that key; -1 stays only if an
            // exception was thrown.
            affected = db.delete("cache", ws.toString(), null);
        } catch (Exception e) {
        }

        return affected;
    }


    /**
     * 清空 cache 表
     *
     * @return 影响行数。-1表示异常
     */
    public final int clear() {
        int affected = -1;
        try {
            SQLiteDatabase db = getWritableDb();
            // A null where clause removes every row and still reports the count.
            affected = db.delete("cache", null, null);
        } catch (Exception e) {
        }
        return affected;
    }

    /**
     * 获取缓存实体。
     *
     * @return 如果存在则返回，否则返回null
     */
    public final CacheEntry get(String url) {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDb();
            StringBuilder sql = new StringBuilder();

            // The key is escaped twice here but only once in put and delete, so a lookup matches
            // a stored row only when a second escape leaves the once-escaped key unchanged.
            String key = ToastUtil.escape(url);
            key = ToastUtil.escape(key);

            sql.append("SELECT value, expire_time FROM cache WHERE key='").append(key)
                    .append("'");

            Logger.debug(sql.toString());

            cursor = db.rawQuery(sql.toString(), null);
            // Only the first row is read; moveToFirst is false for an empty result, which falls
            // through to null.
            if (cursor.moveToFirst()) {
                if (cursor.isAfterLast()) {
                    return null;
                } else {
                    String value = cursor.getString(cursor
                            .getColumnIndex("value"));
                    long expireTime = cursor.getLong(cursor
                            .getColumnIndex("expire_time"));
                    return new CacheEntry(value, expireTime,
                            1);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            // Closing in finally runs on the early returns and on the exception path alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 删除无效过期的缓存。
     *
     * @return 影响行数。-1表示异常
     */
    public final int deleteExpired(int offset) {
        int affected = -1;

        try {
            SQLiteDatabase db = getWritableDb();

            StringBuilder ws = new StringBuilder();
            // expire_time is compared as epoch seconds: with the clock at 10,000 s and offset 60,
            // rows whose expire_time is below 9,940 go, while -1 rows are always kept.
            ws.append("expire_time<>-1 and expire_time<").append(
                    (System.currentTimeMillis() / 1000) - offset);

            affected = db.delete("cache", ws.toString(), null);
        } catch (Exception e) {
        }

        return affected;
    }
}
