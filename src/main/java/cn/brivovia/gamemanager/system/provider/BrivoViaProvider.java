/*
 * Exposes three tables of a ProviderDbHelper database through a ContentProvider. Each CRUD call
 * first maps its Uri to a table name with getType, which throws for any unregistered path. It then
 * hands the selection, values and sort order straight to SQLiteDatabase. The addURI rules and the
 * switch in getType must list the same codes, so adding a table means adding both a rule and a
 * case.
 */
package cn.brivovia.gamemanager.system.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.ProviderDbHelper;

/**
 * 内容提供者的门面
 *
 */
public class BrivoViaProvider extends ContentProvider {

    /**
     * 内容提供者匹配对象
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Created in onCreate; every CRUD method dereferences it without a null check.
     */
    private ProviderDbHelper dbHelper;


    static {
        /**
         * 添加匹配规则
         */
        uriMatcher.addURI("jiuyou.gx.privider", "stat", 1);
        // getType turns each code back into the same name used as the path, and that name is the
        // table name passed to the database.
        uriMatcher.addURI("jiuyou.gx.privider", "float_window_config", 4);
        uriMatcher.addURI("jiuyou.gx.privider", "key_value", 5);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new ProviderDbHelper(getContext().getApplicationContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String type = getType(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(type, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        String type;
        switch (uriMatcher.match(uri)) {
            case 1:
                type = "stat";
                break;
            case 4:
                type = "float_window_config";
                break;
            case 5:
                type = "key_value";
                break;
            default:
                // An unmatched Uri throws IllegalArgumentException here, so it never reaches the
                // database.
                throw new IllegalArgumentException("未知Uri:" + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String type = getType(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long insert = db.insert(type, null, values);
        if (insert != -1) {
            return Uri.withAppendedPath(uri, String.valueOf(insert));
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String type = getType(uri);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No grouping or having clause is applied to the query.
        return db.query(type, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String type = getType(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update(type, values, selection, selectionArgs);
    }
}
