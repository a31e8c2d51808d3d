/*
 * Process-wide SQLite helper for the simple data store database. getInstance is synchronized and
 * keeps the first context passed to it. onCreate makes one key_value_pair table with key as
 * primary key, so each key has at most one row. That row holds the value as text and its type
 * name.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 存放simple data的数据库
 */
public final class SdsDbHelper extends LockAwareDbHelper {

    private static final String DATABASE_NAME = "brivovia_sds.db";
    private static final int DATABASE_VERSION = 1;

    private static SdsDbHelper instance;

    private Context context;

    public synchronized static SdsDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SdsDbHelper(context);
        }
        return instance;
    }

    private SdsDbHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Upgrade and downgrade leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * <table>
     * <tr><td>Field</td><td>Type</td><td>Description</td></tr>
     * <tr><td>key</td><td>varchar(128)</td><td>key</td></tr>
     * <tr><td>value</td><td>text</td><td>value</td></tr>
     * <tr><td>type</td><td>VARCHAR(16)</td><td>type name</td></tr>
     * <p/>
     * <tr><td>key_value_pair</td><td></td><td></td></tr>
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sb = "CREATE TABLE IF NOT EXISTS key_value_pair("
                + "key VARCHAR(128) primary key,"
                + "value text,"
                + "type VARCHAR(16)"
                + ")";
        db.execSQL(sb);
    }
}
