/*
 * Provides one SQLiteOpenHelper for the IM database, built lazily on the application context with
 * schema version 100. onCreate and onUpgrade do nothing, so the tables must come from statements
 * run after opening, such as the models' CREATE TABLE IF NOT EXISTS.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * IM 数据库的帮助类.
 */
public final class ImDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Read only when the singleton is constructed, so changing it after the first getInstance call
     * has no effect.
     */
    public static String databaseName = "ninegameim.db";

    static final class InstanceHolder {
        private static final ImDatabaseHelper instance = new ImDatabaseHelper(BrivoViaClientApplication.getInstance());
    }

    /**
     * 获取数据库单例实现.
     */
    public static final ImDatabaseHelper getInstance() {
        return InstanceHolder.instance;
    }

    private ImDatabaseHelper(final Context context) {
        super(context, databaseName, null, 100);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {

    }


    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public final SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }
}
