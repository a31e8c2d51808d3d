/*
 * Creates and upgrades the app's main SQLite schema. createTables issues CREATE TABLE IF NOT
 * EXISTS for the tables defined here and runs first in both onCreate and onUpgrade, so an upgrade
 * always starts with those tables present in some form. onUpgrade then applies version-gated steps
 * from top to bottom. Most steps sit in their own try/catch that logs and continues, so one failed
 * step does not stop the later ones. createUniqueIndex is shared by onCreate and the version-19
 * step, commonColumns supplies the column list for the version-5 copy, and four chat tables are
 * built by other classes.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Database helper for "brivovia.db" at schema version 29, shared through getInstance so every
 * caller uses one helper for the file.
 */
public final class GameDbHelper extends LockAwareDbHelper {

    /**
     * Created lazily on the first getInstance call and only read or written inside that
     * synchronized method.
     */
    private static GameDbHelper instance;
    
    /**
     * Context from the call that built the helper; in this class it is used only by the version-3
     * upgrade step, to find the external cache directory that holds the downloaded APK files.
     */
    private Context context; 
    
    /**
     * Synchronized so that two threads calling at once cannot both see null and build two helpers.
     * Later calls return the first helper and ignore their own context, so the stored context is
     * whichever one came first.
     */
    public static synchronized GameDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GameDbHelper(context);
        }

        return instance;
    }

    /**
     * Private, so instances come only from getInstance. The version 29 passed up is the bound the
     * onUpgrade gates work toward, so a new upgrade step needs a higher number here as well.
     */
    private GameDbHelper(Context context) {
        super(context, "brivovia.db", 29);
        
        this.context = context;
    }

    /**
     * Does nothing, so when the stored version is above 29 the tables stay as they are and no
     * downgrade step runs.
     */
    @Override
	public void onDowngrade(SQLiteDatabase db,int oldVersion, int newVersion) {
	}
    
    /**
     * Builds the full schema for a new file: the tables here, then the notification index, then
     * the four chat tables. Each chat class gets false as its second argument here, while
     * onUpgrade passes true to the same calls.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Must come before createUniqueIndex, because the index is built on net_game_notification,
        // which this call creates.
        createTables(db);
        createUniqueIndex(db);
        
        //添加群表
        ChatGroupDao.createTable(db, false);
        //添加公共账号表
        PublicAccountTable.createTable(db, false);
        //添加聊天用户表
        ChatUserTable.createTable(db, false);
        //添加群组成员表
        ChatGroupMemberDao.createTable(db, false);
    }

    /**
     * Each step is a plain if on the original oldVersion rather than a chain, so an old file gets
     * every step whose bound it is below. For example, oldVersion 12 runs every step from the <13
     * block through the <29 block, while oldVersion 28 runs only the <29 block. Where steps depend
     * on each other, the order of the blocks is what makes them work.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs first so that every table built by createTables exists before any step alters it or
        // copies into it. A table that was just created here already has its current columns, so a
        // later ADD COLUMN for it throws a duplicate-column error, which the surrounding catch
        // logs.
        createTables(db);
        
        // A count(*) query always returns one row when the table exists, so the flag is set
        // whenever download_list is present. If the table is missing, rawQuery throws, the flag
        // stays unset and the error is only logged.
        if (oldVersion == 1) {
            Cursor c = null;
            try {
                c = db.rawQuery("SELECT count(*) from download_list", null);
                if (c.moveToFirst()) {
                    //设置download_list表合并标记
                    SettingsManager.getInstance().getPreferences().putBoolean("pref_need_upgrade_download_list_table", true);
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                // The cursor is still null if rawQuery threw, hence the check before closing it.
                if (c != null) {
                    c.close();
                }
            }
        }
        
        //新建下载数据表的升级
        if (oldVersion < 4) {
            // Adds id to download_list_new and fills it from game_id. This comes before the
            // version-5 copy, so the copy carries id across, because download_list_new2 also has
            // an id column.
            try {
                db.execSQL("ALTER TABLE download_list_new ADD COLUMN id int");
                db.execSQL( "UPDATE download_list_new SET id=game_id");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
        
        // 将旧下载表数据迁移到download_list_new2
        if (oldVersion < 5) {
            try {
                // Copies the columns that download_list_new shares by name with
                // download_list_new2; a failure throws, is logged, and the DROP is skipped, so
                // the old table stays.
                String columns = commonColumns(db, "download_list_new", "download_list_new2");
                // The same list is used on both sides, so values line up by name. For example, if
                // only game_id and pkg_name were shared, this would run INSERT INTO
                // download_list_new2 (game_id, pkg_name) SELECT game_id, pkg_name FROM
                // download_list_new. An empty list makes the SQL invalid; it throws and is logged.
                db.execSQL("INSERT INTO download_list_new2 (" + columns + ") SELECT " + columns + " FROM download_list_new");
                db.execSQL("DROP TABLE download_list_new");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
        
        //修改下载数据库2位置
        if (oldVersion == 3) {
            Cursor c = null;
            try {
                db.execSQL("DELETE FROM download_list_packet_new");
                c = db.rawQuery("select count(*) from download_list_new2", null);
                // With an empty table, both the path rewrite and the file move are skipped.
                if (c.moveToFirst() && c.getInt(0) > 0) {
                    //改变数据库中的路径
                    db.execSQL("update download_list_new2 set app_dest_path=REPLACE(app_dest_path, '/cache/apks', '/files/Download/apks')");
                    //移动文件
                    File apkDir = new File(context.getExternalCacheDir(), "apks");
                    // list returns null when the directory is missing or unreadable, and then no
                    // file is moved, even though the rows were already rewritten above.
                    String[] files = apkDir.list();
                    if (files != null) {
                        // Derives the target directory with the same string replacement used on
                        // the rows, so a directory path ending in /cache/apks becomes one ending
                        // in /files/Download/apks. It is created before any file is moved into it.
                        new File(apkDir.getAbsolutePath().replace("/cache/apks", "/files/Download/apks")).mkdirs();
                        for (String file : files){
                            String path = new File(apkDir, file).getAbsolutePath();
                            // Each file keeps its name and goes to the matching path in the new
                            // directory, which is the value the rewritten app_dest_path rows now
                            // hold.
                            ToastUtil.moveFile(path, path.replace("/cache/apks", "/files/Download/apks"));
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        
        // notification表增加时间字段
        if(oldVersion>3 && oldVersion<8){
            try {
                db.execSQL("ALTER TABLE notifications_tb ADD COLUMN " +
                        "valid_start DATETIME");
                db.execSQL("ALTER TABLE notifications_tb ADD COLUMN " +
                        "valid_end DATETIME");
                db.execSQL("ALTER TABLE notifications_tb ADD COLUMN " +
                        "show_start text");
                db.execSQL("ALTER TABLE notifications_tb ADD COLUMN " +
                        "show_end text");
                db.execSQL("UPDATE notifications_tb SET valid_start=0, valid_end=0");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }        
        
        // 增加下载错误类型
        if (oldVersion < 12) {
            try {
                // Rows that already exist take error_state 100 from this DEFAULT, while tables
                // built by createTables declare DEFAULT 0 for the same column.
                db.execSQL("ALTER TABLE download_list_new2 ADD COLUMN error_state int DEFAULT 100");
                db.execSQL("ALTER TABLE download_list_packet_new ADD COLUMN error_state int DEFAULT 100");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
        
        // 增加下载新表下载渠道表
        if (oldVersion < 13) {
            // The three ALTERs share one try, so if the first one throws, for example because the
            // column already exists, the other two are skipped as well.
            try {
                db.execSQL("ALTER TABLE download_list_new2 ADD COLUMN ch_id text");
                db.execSQL("ALTER TABLE download_list_new2 ADD COLUMN is_default_ch int DEFAULT 0");
                db.execSQL("ALTER TABLE download_list_new2 ADD COLUMN old_game_id int DEFAULT 0");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
        
        if (oldVersion < 14) {
            try {
                // Existing rows get uc_id 0 from the DEFAULT.
                db.execSQL("ALTER TABLE net_game_notification ADD COLUMN uc_id int DEFAULT 0");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
        
        if (oldVersion < 15) {
            try {
                db.execSQL("ALTER TABLE interested_game ADD COLUMN uc_id int DEFAULT 0");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
        
        if (oldVersion < 16) {
            try {
                db.execSQL("ALTER TABLE net_game_notification ADD COLUMN type_id text");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
        
        if (oldVersion < 17) {
            try {
                db.execSQL("ALTER TABLE bookmarks ADD COLUMN  game_id text");
                db.execSQL("ALTER TABLE bookmarks ADD COLUMN  game_name text");
                db.execSQL("ALTER TABLE bookmarks ADD COLUMN  logo text");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
        
        if (oldVersion < 19) {
            try {
                // Keeps the lowest _id for each target_id, alarm_type and uc_id triple, so the
                // unique index built next does not fail on duplicate rows; for example, _id 3 and
                // 7 with the same triple keep only 3.
                db.execSQL("delete from net_game_notification where _id not in( select min(_id) from net_game_notification group by target_id, alarm_type, uc_id );");
                
                // Runs only after the duplicates are deleted. On a file that already has the
                // index, IF NOT EXISTS makes this do nothing.
                createUniqueIndex(db);
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
        
        if(oldVersion < 20){
            try {
                // Existing cache rows get group_id 0.
                db.execSQL("ALTER TABLE cache ADD COLUMN group_id integer DEFAULT 0");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
        
        if (oldVersion < 21) {
            // The hash columns for both download tables share one try, so a failure on
            // download_list_new2 also skips the columns for download_list_packet_new.
            try {
                db.execSQL("ALTER TABLE download_list_new2 ADD COLUMN  headMd5 text");
                db.execSQL("ALTER TABLE download_list_new2 ADD COLUMN  tailCrc text");
                db.execSQL("ALTER TABLE download_list_new2 ADD COLUMN  hashSize int");
                
                db.execSQL("ALTER TABLE download_list_packet_new ADD COLUMN  headMd5 text");
                db.execSQL("ALTER TABLE download_list_packet_new ADD COLUMN  tailCrc text");
                db.execSQL("ALTER TABLE download_list_packet_new ADD COLUMN  hashSize int");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }

        //添加群表
        if(oldVersion < 25){
        	// Of the chat table calls in onUpgrade, only this one is wrapped in a try; an
        	// exception from the other three leaves onUpgrade.
        	try {
        		ChatGroupDao.createTable(db, true);
        	} catch (Exception e) {
        		Logger.error(e);
        	}
        }
        // 增加公共号表
        if(oldVersion < 27) {
            // Files below 27 get the table created. A file at exactly 27 has its existing table
            // upgraded instead, with oldVersion handed over.
            PublicAccountTable.createTable(db, true);
        } else if (oldVersion < 28 ) {
            PublicAccountTable.upgradeTable(db, oldVersion);
        }
        
        //添加聊天用户表
        if(oldVersion < 26){
        	ChatUserTable.createTable(db, true);
        }
        //添加群组成员表
        if(oldVersion < 26){
        	// Files below 26 get the member table created, a file at 26 has it upgraded, and files
        	// at 27 or later skip both.
        	ChatGroupMemberDao.createTable(db, true);
        } else if(oldVersion < 27){
        	ChatGroupMemberDao.upgradeTable(db, oldVersion);
        }

        //修改预约游戏DB
        if(oldVersion < 27){
            try {
                // Files below 27 get createTime and ext1; createTables already declares both
                // columns for a table it creates.
                db.execSQL("ALTER TABLE interested_game ADD COLUMN createTime long");
                db.execSQL("ALTER TABLE interested_game ADD COLUMN ext1 text");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }

        //添加投票相关
        if(oldVersion < 29){
            try {
                // The vote columns match the ones createTables declares on draft_list; a file at
                // 28 runs only this block.
                db.execSQL("ALTER TABLE draft_list ADD COLUMN vote_option text");
                db.execSQL("ALTER TABLE draft_list ADD COLUMN vote_days int");
                db.execSQL("ALTER TABLE draft_list ADD COLUMN vote_multi int");
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Every statement uses IF NOT EXISTS, so on a file that already has a table nothing in that
     * table changes, and no column is ever added to an existing table. That is why a new column
     * must go both into the column lists here and into a matching ALTER step in onUpgrade.
     */
    private static void createTables(SQLiteDatabase db) {
        

            // The composite key (game_id, pkg_name) allows one row per game and package. The
            // version-5 copy inserts into this table, and on a key clash the whole INSERT
            // statement is aborted.
            db.execSQL( "CREATE TABLE IF NOT EXISTS download_list_new2 ("
                    + "game_id int, pkg_name text, app_name text, version_name text, "
                    + "version_code int, app_url text, app_dest_path text, app_icon_url text, "
                    + "app_icon_dest_path text, signature text, downloaded_bytes int DEFAULT 0, file_length int DEFAULT 0, "
                    + "state int DEFAULT 0, error_state int DEFAULT 0, ch_id text, is_default_ch int DEFAULT 0,"
                    + "old_game_id int DEFAULT 0, timestamp DATETIME DEFAULT (datetime('now', 'localtime')), game_type tinyint, category text, "
                    + "id int, headMd5 text, tailCrc text, hashSize int, primary key (game_id, pkg_name))"
                    );

            // creating tables
            db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks ("
                    + "_id integer primary key AUTOINCREMENT, "
                    + "title text, "
                    + "url text, "
                    + "url_hash text, "
                    + "game_id text, " 
                    + "game_name text , " 
                    + "logo text,"
                    + "timestamp DATETIME DEFAULT (datetime('now', 'localtime')))");
            // Unique on url_hash, so a second bookmark with the same hash fails unless the insert
            // asks for a replace or ignore conflict mode.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS bookmarks_url_hash_idx ON bookmarks(url_hash)");

            db.execSQL("CREATE TABLE IF NOT EXISTS favorites("
                    + "game_id int primary key, "
                    + "title text, "
                    + "version_name text, "
                    + "version_code int, "
                    + "url text, "
                    + "app_url text, "
                    + "app_icon_url text, "
                    + "app_icon_dest_path text, " + "file_length int, "
                    + "game_type tinyint, "
                    + "category text, "
                    + "timestamp DATETIME DEFAULT (datetime('now', 'localtime')))");

            // Keyed on (key, group_id), so the same key can hold a separate value for each group.
            db.execSQL("CREATE TABLE IF NOT EXISTS cache ("
                    + "key TEXT, "
                    + "value TEXT, "
                    + "expire_time DATETIME DEFAULT (datetime('now', 'localtime')), "
                    + "group_id integer DEFAULT 0, "
                    + "PRIMARY KEY (key, group_id))");

            db.execSQL("CREATE TABLE IF NOT EXISTS ignore_upgrade("
                    + "pkg_name text primary key)");

            // Unlike download_list_new2, this table is keyed on id alone, so each id appears once.
            db.execSQL("CREATE TABLE IF NOT EXISTS download_list_packet_new ("
                    + "id int primary key ,"
                    + "game_id int, pkg_name text, app_name text, version_name text, "
                    + "version_code int, app_url text, app_dest_path text, app_icon_url text, "
                    + "app_icon_dest_path text, signature text, downloaded_bytes int DEFAULT 0, file_length int DEFAULT 0, "
                    + "state int DEFAULT 0, error_state int DEFAULT 0,"
                    + "timestamp DATETIME DEFAULT (datetime('now', 'localtime')), game_type tinyint, category text, "
                    + "versionUpdateDesc text, headMd5 text, tailCrc text, hashSize int)"
                    );
            
            db.execSQL("CREATE TABLE IF NOT EXISTS notifications_tb("
                    + "_id integer primary key AUTOINCREMENT, "
                    + "code int , "
                    + "type int, "
                    + "title text, "
                    + "content text, "
                    + "show_time DATETIME DEFAULT (datetime('now', 'localtime')), "
                    + "url text, "
                    + "status int DEFAULT 0,  "
                    + "valid_start DATETIME DEFAULT 0, "
                    + "valid_end DATETIME DEFAULT 0, "
                    + "show_start text, "
                    + "show_end text , "
                    + "alarm_type int)");

            db.execSQL("CREATE TABLE IF NOT EXISTS network_monitor_apps("
                    + "pkg_name text primary key, "
                    + "wifi int, "
                    + "gprs int, "
                    + "start_time DATETIME DEFAULT (datetime('now', 'localtime')), "
                    + "end_time DATETIME DEFAULT (datetime('now', 'localtime')))");
            
            // packets and packets_cache use the same column layout, each keyed on id.
            db.execSQL("CREATE TABLE IF NOT EXISTS packets("
                    + "id int primary key, "
                    + "game_id int, "
                    + "pkg_name text, "
                    + "app_name text, "
                    + "packet_name text, "
                    + "packet_path text, "
                    + "app_icon_url text, " 
                    + "packet_bytes int DEFAULT 0)");
            
            db.execSQL("CREATE TABLE IF NOT EXISTS packets_cache("
                    + "id int primary key, "
                    + "game_id int, "
                    + "pkg_name text, "
                    + "app_name text, "
                    + "packet_name text, "
                    + "packet_path text, "
                    + "app_icon_url text, " 
                    + "packet_bytes int DEFAULT 0)");
            
            // 礼包相关
            db.execSQL("CREATE TABLE IF NOT EXISTS my_gifts("
                    + "_id integer primary key AUTOINCREMENT, "
                    + "gift_id long, "
                    + "game_id int, "
                    + "package_name text, "
                    + "gift_code text, "
                    + "pickup_type int DEFAULT 0, "
                    + "is_transfer int DEFAULT 0, "
                    + "is_multi int DEFAULT 0, "
                    + "title text, "
                    + "summary text, "
                    + "icon_url text, " 
                    + "icon_dest_path text, "
                    + "expired int DEFAULT 0, "
                    + "valid_time_begin long, "
                    + "valid_time_end long)");
            
            db.execSQL("CREATE TABLE IF NOT EXISTS book_gifts("
                    + "_id integer primary key AUTOINCREMENT, "
                    + "gift_id long, "
                    + "game_id int, "
                    + "package_name text, "
                    + "title text, "
                    + "summary text, "
                    + "icon_url text, "
                    + "icon_dest_path text, "
                    + "expired int DEFAULT 0, "
                    + "get_gift_time long)");

            db.execSQL("CREATE TABLE IF NOT EXISTS interested_game("
                    + "_id integer primary key AUTOINCREMENT, "
                    + "game_id int, "
                    + "package_name text, "
                    + "title text, "
                    + "summary text, "
                    + "icon_url text, "
                    + "icon_dest_path text, "
                    + "uc_id int DEFAULT 0, createTime long, ext1 text)");
            
            // 开服相关
            db.execSQL("CREATE TABLE IF NOT EXISTS net_game_notification("
                    + "_id integer primary key AUTOINCREMENT, "
                    + "game_id int, "
                    + "target_id long, "
                    + "alarm_type int, "
                    + "title text, "
                    + "content text, "
                    + "get_gift_time long, "
                    + "url text, "
                    + "status int DEFAULT 0, "
                    + "valid_start long, "
                    + "valid_end long, "
                    + "show_start text, "
                    + "show_end text, "
                    + "uc_id int DEFAULT 0, "
                    + "type_id text)");
            
            // 评论
            db.execSQL("CREATE TABLE IF NOT EXISTS comment("
                    + "_id integer primary key AUTOINCREMENT, "
                    + "game_id int,"
                    + "comment text,"
                    + "rating int,"
                    + "comment_time long)");

            /**
             * 群通知表
             */
            db.execSQL("CREATE TABLE IF NOT EXISTS group_notification " +
                    "(id INTEGER PRIMARY KEY, ucid INT, group_id INT, group_name TEXT, " +
                    "user_id INT, user_name TEXT, type TINYINT, sub_type TINYINT, " +
                    "logo_url TEXT, title TEXT, text TEXT, extra_text TEXT, " +
                    "handler_id INT, handler_name TEXT, state TINYINT, notification_time DATETIME, " +
                    "apply_msg_id TEXT, group_type INT, is_new_record TINYINT, tips TEXT)");

            /**
             * 陌生人表
             */
            db.execSQL(new StringBuffer().append("CREATE TABLE IF NOT EXISTS stranger")
                    .append("(")
                    .append("id INTEGER PRIMARY KEY,")
                    .append("mine long,")// //当前用户id
                    .append("ucid long,")// //陌生人id
                    .append("origin TEXT,")// //陌生人来源
                    .append("is_readed TINYINT DEFAULT 0,")// //是否已读
                    .append("is_accepted TINYINT DEFAULT 0,")// //是否已接受
                    .append("is_requester TINYINT DEFAULT 1,")// //是否我是申请者
                    .append("logo_url TEXT,")// //陌生人头像
                    .append("nickname TEXT,")// //陌生人昵称
                    .append("unique(mine, ucid)")
                    .append(")")
                    .toString());

            /**
             * 陌生人消息表
             */
            db.execSQL(new StringBuffer().append("CREATE TABLE IF NOT EXISTS friend_message")
                    .append("(")
                    .append("id INTEGER PRIMARY KEY,")
                    .append("mine long,")// ////当前用户id
                    .append("from_id long,")// //发送者
                    .append("to_id long,")// //接收者
                    .append("msg TEXT,")// 消息
                    .append("timestamp long")// 消息时间
                    .append(")")
                    .toString());

            //最近访问论坛

            db.execSQL("CREATE TABLE IF NOT EXISTS recent_visit_forum"
                    +"(_id integer primary key AUTOINCREMENT, "
                    + "fid int, "
                    +"game_id int, "
                    +"visit_time long)");


            // One row per tid; uc_id is not part of the key, so rows with the same tid and
            // different uc_id values clash.
            db.execSQL("CREATE TABLE IF NOT EXISTS forum_read_memory_tb"
                    +"(tid int primary key, "
                    +"pid int, "
                    +"top int, "
                    +"last_time long, "
                    + "uc_id int DEFAULT 0, "
                    +"has_next_page int DEFAULT 0)");
            
            // The vote columns are declared here for new files and are added to older files by the
            // version-29 step.
            db.execSQL("CREATE TABLE IF NOT EXISTS draft_list"
                    +"(id integer primary key AUTOINCREMENT, "
                    +"gameid int, "
                    +"fid int, "
                    +"title text, "
                    +"content text, "
                    +"images text, "
                    +"uc_id int DEFAULT 0, "
                    +"vote_option text, "
                    +"vote_days int, "
                    +"vote_multi int)");
            
            // key-value表
            db.execSQL("CREATE TABLE IF NOT EXISTS key_value_pair"
                    +"(key VARCHAR(128) primary key,"
                    +"value text,"
                    +"type VARCHAR(16))");
            
    }

    /**
     * Returns the comma-separated columns of table from that also exist in table to.
     */
    private static String commonColumns(SQLiteDatabase db, String from, String to) {
        StringBuilder columns = new StringBuilder();
        Cursor c = db.rawQuery("PRAGMA table_info(" + from + ")", null);
        try {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndex("name"));
                // Keeps a name only when to has a column with the same name, so the result follows
                // from's column order.
                if (SqliteUtil.hasColumn(to, name, db)) {
                    // The separator goes before every name except the first; game_id and then
                    // pkg_name give "game_id, pkg_name".
                    if (columns.length() > 0) {
                        columns.append(", ");
                    }
                    columns.append(name);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if hasColumn throws.
            c.close();
        }
        return columns.toString();
    }

    /**
     * 创建唯一的索引
     */
    private static void createUniqueIndex(SQLiteDatabase db) {
        
        // If net_game_notification already holds rows that share the indexed triple, the CREATE
        // throws and endTransaction rolls the transaction back.
        db.beginTransaction();
        try {
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS unique_index_target_id " +
            		"ON net_game_notification (target_id, alarm_type, uc_id)");
            // Without this mark, endTransaction rolls the index creation back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        
    }

}
