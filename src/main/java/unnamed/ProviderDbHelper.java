/*
 * Keeps three tables: stat, float_window_config and key_value. onCreate makes all three in one
 * pass, while onUpgrade works through versions 3, 4 and 5 as a chain, raising oldVersion after
 * each step so that one call also runs every later step. No step matches an oldVersion below 3,
 * and no upgrade step creates or alters stat.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for "brivovia_provider.db" at version 6; onCreate and onUpgrade must lead to the same
 * schema.
 */
public final class ProviderDbHelper extends SQLiteOpenHelper {

    public ProviderDbHelper(Context context) {
        // Target version 6; onUpgrade has steps only for 3, 4 and 5, each leading toward it.
        super(context, "brivovia_provider.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL( "CREATE TABLE IF NOT EXISTS stat("
                + "_id integer primary key AUTOINCREMENT,"
                + "data blob,"
                + "priority int,"
                + "insert_time long,"
                + "extend1 int,"
                + "extend2 text)");
       
        // key is both NOT NULL and the primary key, so each key holds exactly one config row.
        db.execSQL("CREATE TABLE IF NOT EXISTS float_window_config ( "
                + "key TEXT NOT NULL,"// 创建自己唯一的key 然后用来查询
                + "game_id INT,"// 游戏ID
                + "pkg_name VARCHAR(100),"// 游戏pkg_name
                + "game_config_data TEXT,"// 游戏配置的悬浮视图、Tab等数据
                + "data_effective_time LONG," // 当前配置数据生效时间
                + "data_expire_time LONG, "// 当前配置数据过期时间
                + "last_position VARCHAR(20), " // 上次位置
                + "last_dismiss_time LONG, " // 上次收起时间
                + "ext1 TEXT, " // 备用字段1
                + "ext2 TEXT, " // 备用字段2
                + "ext3 TEXT, " // 备用字段3
                + "ext4 TEXT, " // 备用字段4
                + "switchs_flag INT," // 开关标记
                + " "
                + " PRIMARY KEY (key)" 
                + ")");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS key_value ( "
                + "key TEXT NOT NULL PRIMARY KEY,"
                + "value TEXT, "
                + "ext TEXT "
                + " ) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version-3 file gets the table with ext4 and switchs_flag already present. It then
        // falls into the version-4 step, whose first ALTER throws on the duplicate column, and
        // that error is only logged.
        if (oldVersion == 3) {
            // 创建 悬浮窗配置表
            db.execSQL("CREATE TABLE IF NOT EXISTS float_window_config ( "
                    + "key TEXT NOT NULL,"// 创建自己唯一的key 然后用来查询
                    + "game_id INT,"// 游戏ID
                    + "pkg_name VARCHAR(100),"// 游戏pkg_name
                    + "game_config_data TEXT,"// 游戏配置的悬浮视图、Tab等数据
                    + "data_effective_time LONG," // 当前配置数据生效时间
                    + "data_expire_time LONG, "// 当前配置数据过期时间
                    + "last_position VARCHAR(20), " // 上次位置
                    + "last_dismiss_time LONG, " // 上次收起时间
                    + "ext1 TEXT, " // 备用字段1
                    + "ext2 TEXT, " // 备用字段2
                    + "ext3 TEXT, " // 备用字段3
                    + "ext4 TEXT, " // 备用字段4
                    + "switchs_flag INT," // 开关标记
                    + " "
                    + " PRIMARY KEY (key)" 
                    + ")");
            // The increment lets the checks below match as well, so a version-3 file also runs the
            // steps for 4 and 5 in the same call.
            oldVersion++;
        }
        
        if (oldVersion == 4) {
            // 之前版本兼容，老版本添加ext4字段、switchs_flag
            try {
                // Both ALTERs share one try, so if ext4 already exists this throws and
                // switchs_flag is skipped too.
                db.execSQL("ALTER TABLE float_window_config ADD COLUMN ext4 TEXT");
                db.execSQL("ALTER TABLE float_window_config ADD COLUMN switchs_flag INT");
            }
            catch (Exception e) {
                Logger.error(e);
            }
            oldVersion++;
        }
        
        // Reached by files at 5 and, through the increments above, by files that started at 3 or
        // 4.
        if(oldVersion == 5){
            db.execSQL("CREATE TABLE IF NOT EXISTS key_value ( "
                    + "key TEXT NOT NULL PRIMARY KEY,"
                    + "value TEXT, "
                    + "ext TEXT "
                    + " ) ");
        }
        
    }

    /**
     * Empty, so a file stored at a version above 6 keeps its tables as they are.
     */
    @Override
	public void onDowngrade(SQLiteDatabase db,int oldVersion, int newVersion) {
	}

}
