/*
 * Reads and writes floating window configuration rows through a ContentProvider at CONTENT_URI,
 * using the application instance obtained at construction. insert, bulkInsert and
 * update(FloatWindowConfig) write all thirteen FloatWindowConfig fields, with switchs stored as
 * switchs_flag. updateBatch leaves out key, because it uses key as the selection. Lookups and
 * deletes also select by key. Provider exceptions are caught and logged, and the methods return a
 * fallback instead: -1, 0, null or an empty list, depending on the method.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.brivovia.floating.fragment.im.FloatWindowConfig;
import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮窗配置数据持久化类
 */
public class FloatWindowConfigDao {
    /**
     * Its authority is the same string that updateBatch passes to applyBatch, so the two must
     * change together.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://jiuyou.gx.privider/float_window_config");

    /**
     * Holds the application instance, not an Activity.
     */
    private Context context;

    public FloatWindowConfigDao() {
        context =  BrivoViaClientApplication.getInstance();
    }

    /**
     * 保存
     */
    public final int insert(FloatWindowConfig data) {
        // Returns 1 when the provider hands back a Uri, and -1 when it returns null or throws; the
        // new row id is not returned.
        int id = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("key", data.key);
            values.put("game_id", data.gameId);
            values.put("pkg_name", data.pkgName);
            values.put("game_config_data", data.gameConfigData);
            values.put("data_effective_time", data.dataEffectiveTime);
            values.put("data_expire_time", data.dataExpireTime);
            values.put("last_position", data.lastPosition);
            values.put("last_dismiss_time", data.lastDismissTime);
            values.put("ext1", data.ext1);
            values.put("ext2", data.ext2);
            values.put("ext3", data.ext3);
            values.put("ext4", data.ext4);
            values.put("switchs_flag", data.switchs);
            Uri uri = context.getContentResolver().insert(CONTENT_URI, values);
            if (uri != null) {
                id = 1;
            }
        } catch (final Exception e) {
            Logger.error(e);
        }

        return id;
    }
    
    /**
     * 批量存储数据 
     * @param dataList 要存储的浮窗数据集合
     * @return 批量的数目-1,失败
     */
    public final int bulkInsert(ArrayList<FloatWindowConfig> dataList) {
    	// Returns the provider's count of inserted rows. An empty list returns 0 without calling
    	// the provider, and a throwing call returns -1.
    	int ret = 0; //批量插入为 0
    	if (dataList.size() == 0)
    		return ret;
    	
        try {
            final ContentValues[] cvs = new ContentValues[dataList.size()];
            int i = 0;
            // Columns match insert exactly, so single and bulk inserts store the same fields;
            // three configs give a three-element array in list order.
            for (FloatWindowConfig data : dataList) {
	            ContentValues values = new ContentValues();
	            values.put("key", data.key);
	            values.put("game_id", data.gameId);
	            values.put("pkg_name", data.pkgName);
	            values.put("game_config_data", data.gameConfigData);
	            values.put("data_effective_time", data.dataEffectiveTime);
	            values.put("data_expire_time", data.dataExpireTime);
	            values.put("last_position", data.lastPosition);
	            values.put("last_dismiss_time", data.lastDismissTime);
	            values.put("ext1", data.ext1);
	            values.put("ext2", data.ext2);
	            values.put("ext3", data.ext3);
	            values.put("ext4", data.ext4);
	            values.put("switchs_flag", data.switchs);
	            cvs[i++] = values;
            }
            ret = context.getContentResolver().bulkInsert(CONTENT_URI, cvs);
        } catch (Exception e) {
            Logger.error(e);
            ret = -1;
        }
        
        return ret;

    }
    
    /**
     * 批量更新数据
     * @param dataList 浮窗数据集合
     * @return 批量操作结果，失败为 null
     */
    public final ContentProviderResult[] updateBatch(ArrayList<FloatWindowConfig> dataList){
    	// Returns one result per update, or null if building or applying the batch throws.
    	ContentProviderResult[] ret = null;
    	try {
    		ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
    		ArrayList<String[]> selectionArgs = new ArrayList<String[]>();
    		for (FloatWindowConfig data : dataList) {
	            ContentValues values = new ContentValues();
	            // 不写入 key，key 用作更新条件
	            values.put("game_id", data.gameId);
	            values.put("pkg_name", data.pkgName);
	            values.put("game_config_data", data.gameConfigData);
	            values.put("data_effective_time", data.dataEffectiveTime);
	            values.put("data_expire_time", data.dataExpireTime);
	            values.put("last_position", data.lastPosition);
	            values.put("last_dismiss_time", data.lastDismissTime);
	            values.put("ext1", data.ext1);
	            values.put("ext2", data.ext2);
	            values.put("ext3", data.ext3);
	            values.put("ext4", data.ext4);
	            values.put("switchs_flag", data.switchs);
	            
	            cvList.add(values);
	            
	            // Each selection argument is stored at the same index as its values; the loop
	            // below reads it back with counter i to pair each update with its key.
	            selectionArgs.add(new String[] { data.key });
            }
    		// build
    		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
    		int i = 0;
    		for (ContentValues cv : cvList) {
	            operations.add(ContentProviderOperation
	                .newUpdate(CONTENT_URI)
	                .withValues(cv)
	                .withSelection("key=?", selectionArgs.get(i++))
	                .withYieldAllowed(true)
	                .build()
	        );
    		}
    		// apply
    		ret = context.getContentResolver().applyBatch("jiuyou.gx.privider", operations);
        } catch (Exception e) {
            Logger.error(e);
        }
        return ret;
    }

    /**
     * Maps every row to a FloatWindowConfig, in cursor order.
     */
    public final List<FloatWindowConfig> queryAll() {
        List<FloatWindowConfig> groupConfigList = new ArrayList<FloatWindowConfig>();
        Cursor cursor = null;
        try {
            // A null projection returns all columns, and each column is then found by name, so the
            // column order in the table doesn't matter.
            cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
            // A null cursor or an empty table yields an empty list, never null.
            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {
                    String key = cursor.getString(cursor.getColumnIndex("key"));
                    int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                    String pkgName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                    String gameConfigData = cursor.getString(cursor.getColumnIndex("game_config_data"));
                    long dataEffectiveTime = cursor.getLong(cursor.getColumnIndex("data_effective_time"));
                    long dataExpireTime = cursor.getLong(cursor.getColumnIndex("data_expire_time"));
                    String lastPosition = cursor.getString(cursor.getColumnIndex("last_position"));
                    long lastDismissTime = cursor.getLong(cursor.getColumnIndex("last_dismiss_time"));
                    String ext1 = cursor.getString(cursor.getColumnIndex("ext1"));
                    String ext2 = cursor.getString(cursor.getColumnIndex("ext2"));
                    String ext3 = cursor.getString(cursor.getColumnIndex("ext3"));
                    String ext4 = cursor.getString(cursor.getColumnIndex("ext4"));
                    int switchs = cursor.getInt(cursor.getColumnIndex("switchs_flag"));
                    FloatWindowConfig test = new FloatWindowConfig(key, gameId, pkgName, gameConfigData,dataEffectiveTime,dataExpireTime,lastPosition,lastDismissTime,ext1,ext2,ext3,ext4,switchs);
                    groupConfigList.add(test);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            closeCursor(cursor);
        }
        return groupConfigList;
    }

    /**
     * Returns null when no row has this key or the query throws.
     */
    public final FloatWindowConfig queryByKey(String data) {
        return query("key=?", new String[]{data});
    }

    /**
     * 根据条件查询浮窗配置
     */
    private FloatWindowConfig query(String selection, String selectionArgs[]) {
        FloatWindowConfig retFloatWindowConfig = null;
        Cursor cursor = null;
        try {
            // The sort string carries LIMIT 1, so when the provider passes it to SQLite as ORDER
            // BY, only the matching row with the smallest data_expire_time comes back.
            cursor = context.getContentResolver().query(CONTENT_URI, null, selection, selectionArgs, "data_expire_time LIMIT 1");
            // Only the first row is read; any further rows are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                String key = cursor.getString(cursor.getColumnIndex("key"));
                int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                String pkgName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                String gameConfigData = cursor.getString(cursor.getColumnIndex("game_config_data"));
                long dataEffectiveTime = cursor.getLong(cursor.getColumnIndex("data_effective_time"));
                long dataExpireTime = cursor.getLong(cursor.getColumnIndex("data_expire_time"));
                String lastPosition = cursor.getString(cursor.getColumnIndex("last_position"));
                long lastDismissTime = cursor.getLong(cursor.getColumnIndex("last_dismiss_time"));
                String ext1 = cursor.getString(cursor.getColumnIndex("ext1"));
                String ext2 = cursor.getString(cursor.getColumnIndex("ext2"));
                String ext3 = cursor.getString(cursor.getColumnIndex("ext3"));
                String ext4 = cursor.getString(cursor.getColumnIndex("ext4"));
                int switchs = cursor.getInt(cursor.getColumnIndex("switchs_flag"));
                retFloatWindowConfig = new FloatWindowConfig(key, gameId, pkgName, gameConfigData,dataEffectiveTime,dataExpireTime,lastPosition,lastDismissTime,ext1,ext2,ext3,ext4,switchs);
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            closeCursor(cursor);
        }
        return retFloatWindowConfig;
    }

    /**
     * 更新
     */
    public final int update(FloatWindowConfig data) {
        // Returns the provider's count of updated rows, or 0 for null data or a failed call.
        int affectRows = 0;
        if (data != null) {
            String key = data.key;
            ContentValues values = new ContentValues();
            // Unlike updateBatch, this writes key too, with the same value the selection uses.
            values.put("key", data.key);
            values.put("game_id", data.gameId);
            values.put("pkg_name", data.pkgName);
            values.put("game_config_data", data.gameConfigData);
            values.put("data_effective_time", data.dataEffectiveTime);
            values.put("data_expire_time", data.dataExpireTime);
            values.put("last_position", data.lastPosition);
            values.put("last_dismiss_time", data.lastDismissTime);
            values.put("ext1", data.ext1);
            values.put("ext2", data.ext2);
            values.put("ext3", data.ext3);
            values.put("ext4", data.ext4);
            values.put("switchs_flag", data.switchs);
            affectRows = update(values, "key=?", new String[] { key });
        }

        return affectRows;
    }

    /**
     * Shared by update; an exception becomes a count of 0.
     */
    private int update(ContentValues values, String selection, String[] selectionArgs) {
        int successed = 0;
        try {
            successed = context.getContentResolver().update(CONTENT_URI, values, selection, selectionArgs);
        } catch (Exception e) {
            Logger.error(e);
        }
        return successed;
    }

    /**
     * 删除浮窗配置
     *
     * @param key 删除条件
     */
    public final int deleteByKey(String key) {
        // Returns the number of deleted rows, or 0 on failure.
        return deleteByWhere("key=?", new String[]{key});
    }

    /**
     * 删除
     *
     * @param selection     删除条件
     * @param selectionArgs 参数
     */
    private int deleteByWhere(String selection, String[] selectionArgs) {
        int successed = 0;
        try {
            successed = context.getContentResolver().delete(CONTENT_URI, selection, selectionArgs);
        } catch (Exception e) {
            Logger.error(e);
        }
        return successed;
    }

    /**
     * 关闭游标
     */
    private static void closeCursor(Cursor cursor) {
        // Skips null and already closed cursors; an exception from close is logged, not thrown.
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

}
