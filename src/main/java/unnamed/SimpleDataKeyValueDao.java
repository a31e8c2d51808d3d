/*
 * Reads and writes rows of the key_value_pair table (key, value, type) in the SdsDbHelper
 * database. Batch writes and batch deletes each run in one transaction and report success as a
 * boolean, while getValue returns a single value string or null. Every database call happens
 * inside the class lock, so a batch never interleaves with another call through this class.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.List;

/**
 * All methods lock on the class, so reads and writes from every instance run one at a time.
 */
public class SimpleDataKeyValueDao extends DbAccessor {
    
    /**
     * Private, so instances can only be made from inside this class.
     */
    private SimpleDataKeyValueDao() {
        super(SdsDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Writes all pairs in one transaction and returns true when every row was replaced and the
     * transaction ended. It returns false when any write failed, in which case nothing from the
     * batch is committed. An empty list commits an empty transaction and returns true.
     */
    public boolean replaceKeyValues(List<KeyValuePair> keyValuePairs){
        synchronized (SimpleDataKeyValueDao.class) {
            SQLiteDatabase db = getWritableDb();
            // Becomes false only when ending the transaction throws, because the commit may not
            // have been applied.
            boolean ended = true;
            try {
                db.beginTransaction();
                for (KeyValuePair keyValuePair : keyValuePairs) {
                    ContentValues values = new ContentValues();
                    values.put("key", keyValuePair.key);
                    values.put("value", keyValuePair.value);
                    values.put("type", keyValuePair.type);
                    // replace() overwrites a row that has the same key instead of failing on the
                    // primary key.
                    db.replace("key_value_pair", null, values);
                }
                // Success is marked only after the loop, so one failing row rolls back the rows
                // written before it.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.error(e);
                // Returning from inside catch still runs finally, so the transaction is ended and
                // rolled back.
                return false;
            }
            finally{
                try {
                    // If beginTransaction itself threw, no transaction is open and endTransaction
                    // is skipped.
                    if (db.inTransaction()) db.endTransaction();
                }
                catch (Exception e) {
                    Logger.error(e);       
                    ended = false;
                }
            }
            return ended;
        }
    }
    
    /**
     * Deletes the row for each key in one transaction and returns true for an empty list; a key
     * with no row deletes nothing and does not count as a failure.
     */
    public boolean removeKeys(List<String> keys){
        synchronized (SimpleDataKeyValueDao.class) {
            SQLiteDatabase db = getWritableDb();
            boolean ended = true;
            try {
                db.beginTransaction();
                for (String key : keys) {
                    // The key goes in as a bound argument, so its text is matched literally
                    // against the key column.
                    db.delete("key_value_pair", "key=?", 
                            new String[]{key});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.error(e);
                return false;
            }
            finally{
                try {
                    if (db.inTransaction()) db.endTransaction();
                }
                catch (Exception e) {
                    // Unlike replaceKeyValues, this failure is not logged and only shows in the
                    // returned false.
                    ended = false;
                }
            }
            return ended;
        }
    }
    
    public String getValue(String key) {
        synchronized (SimpleDataKeyValueDao.class) {
            SQLiteDatabase db = getReadableDb();
            // A null database reads as a missing key, so callers cannot tell it apart from an
            // absent value.
            if(db == null) {
                return null;
            }
            Cursor cursor = null;
            String value = null;
            try{
                // Selects every column of the rows with this key; only the first row is read.
                cursor = db.query("key_value_pair", null, "key=?", new String[]{key}, null, null, null);
                if(cursor != null && cursor.moveToFirst()){
                    value = cursor.getString(cursor.getColumnIndex("value"));
                }
            } catch(Exception e){
                Logger.error(e);
                return null;
            } finally {
                if(cursor != null){
                    // Closing in finally releases the cursor on the success, empty and exception
                    // paths alike.
                    cursor.close();
                }
            }
            return value;
        }
    }
}
