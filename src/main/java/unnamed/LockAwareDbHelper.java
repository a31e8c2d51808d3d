/*
 * Makes SQLiteOpenHelper callers wait until no other thread holds the database lock before handing
 * out a database, by polling in both getters. The database is opened once per call and then only
 * re-checked, so each loop pass costs a lock query plus a 5 ms sleep. Opening or checking failures
 * are logged and rethrown unchanged.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class LockAwareDbHelper extends SQLiteOpenHelper {

    public LockAwareDbHelper(Context context, String name, int version) {
        // A null CursorFactory selects the default cursors.
        super(context, name, null, version);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        while (true) {
            // 出现异常时记录后抛出
            boolean isLocked = true;
            try {
                if (db == null) {
                    // Opened only on the first pass; later passes reuse it while waiting.
                    db = super.getReadableDatabase();
                }
                // Loops while another thread holds the database lock, polling every 5 ms.
                isLocked = db.isDbLockedByOtherThreads();
            } catch (Exception e) {
                Logger.error(e);
                throw e;
            }
            if (!isLocked) {
                break;
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // An interrupt is logged and polling resumes, so the method returns only once
                    // the lock is free or an exception is thrown.
                    Logger.error(e);
                }
            }
        }
        return db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        while (true) {
            // 出现异常时记录后抛出
            boolean isLocked = true;
            try {
                if (db == null) {
                    db = super.getWritableDatabase();
                }
                isLocked = db.isDbLockedByOtherThreads();
            } catch (Exception e) {
                Logger.error(e);
                throw e;
            }
            if (!isLocked) {
                break;
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Logger.error(e);
                }
            }
        }
        return db;
    }
}
