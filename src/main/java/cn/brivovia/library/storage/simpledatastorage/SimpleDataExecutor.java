/*
 * Keeps string-encoded typed values with three read layers: a 500-entry LruCache, a database DAO
 * and SharedPreferences, falling back to the caller's default. Writes and removals update the
 * LruCache at once and record the latest change per key in mModified, then queue a CommitTask on a
 * single-thread executor. commitToDb drains mModified into SharedPreferences and the DAO, and
 * re-queues failed database changes no more than once per MAX_RETRY_GAP. handleBusiness exposes
 * put, get and remove as IPC commands 0, 1 and 2. mTableName is shared by all calls and chooses
 * the SharedPreferences file when each read or commit runs.
 */
package cn.brivovia.library.storage.simpledatastorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BusinessHandler;
import unnamed.CommitTask;
import unnamed.IpcCallback;
import unnamed.SimpleDataKeyValueDao;
import unnamed.KeyValuePair;
import android.util.LruCache;
import unnamed.PerformanceStat;
import unnamed.ProcessChecker;
import unnamed.SafeSharedPreferences;
import unnamed.SimpleDataManager;
import unnamed.SingletonRegistry;
import unnamed.StatManager;

public class SimpleDataExecutor implements BusinessHandler {
    /**
     * Holds at most 500 entries. LruCache rejects null keys and values, so putValue needs a
     * non-null key and value.
     */
    private LruCache<String, String> mLruCache = new LruCache<String, String>(500);
    /**
     * In milliseconds. Failed database changes are put back for a retry only when more than this
     * much time has passed since the last retry.
     */
    private static final int MAX_RETRY_GAP = 200; // 数据保存失败时，最短重试间隔
    /**
     * Used both as the SharedPreferences file name and as the initial value of mTableName.
     */
    private static final String DEFALUT_TABLE_NAME = "BrivoViaClient";
    private static final String TAG = "SimpleDataExecutor";


    public SimpleDataExecutor() {
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        mDao = SingletonRegistry.getInstance(SimpleDataKeyValueDao.class);
    }

    /**
     * Shares the lazily created static instance with getInstanceByStatic; the receiver itself is
     * not returned.
     */
    public BusinessHandler getBusiness() {
        if (mInstance == null) {
            mInstance = new SimpleDataExecutor();
        }
        return mInstance;
    }

    public static SimpleDataExecutor getInstanceByStatic() {
        if (mInstance == null) {
            mInstance = new SimpleDataExecutor();
        }
        return mInstance;
    }

    private static SimpleDataExecutor mInstance;

    private ExecutorService mSingleThreadExecutor = null;
    private long mLastRetryTime;

    @Override
    public Bundle handleBusiness(Bundle data, IpcCallback ipcCallback) {
    	long startTime = System.currentTimeMillis();
        int cmd = data.getInt("cmd");
        String key = data.getString("key");
        switch (cmd) {
            // A put replies with null.
            case 0:
                String value = data.getString("value");
                String type = data.getString("type");
                putValue(key, value, type);
                data = null;
                break;

            case 1:
                // getValue reads "defalut_value" from the request, so it must run before clear;
                // the same Bundle is then reused as the reply, holding only "value".
                String ret = getValue(key, data.getString("type"), data);
                data.clear();
                data.putString("value", ret);
                break;
            // Falls through to default, and the unchanged request Bundle is returned as the reply.
            case 2:
                removeValue(key);
            default:
                break;
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        
        // Only calls slower than one second are recorded.
        if (duration > 1000) {
        	PerformanceStat.getInstance().recordCount("CoreIPCDur", duration);
        }
        
        return data;
    }


    public String getValue(String key, String type, Bundle data) {
        return getValue(key, type, data, DEFALUT_TABLE_NAME);
    }

    public String getValue(String key, String type, Bundle data, String tableName) {
        // Side effect: the table name stays set for later reads and for the next commitToDb.
        mTableName = tableName;
        String value = mLruCache.get(key);
        if (value == null) {
            long startTime = System.currentTimeMillis();
            value = mDao.getValue(key);
            // Only hits are cached, so a key missing from the DAO is looked up again on every
            // read.
            if (value != null) {
                mLruCache.put(key, value);
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            
            if (duration > 1000) {
				PerformanceStat.getInstance().recordCount("DBGetValueDur", duration);
			}
        }
        if (value == null) {
        	long startTime = System.currentTimeMillis();

            // Returns the stored value, or the request's default, as a string; it returns null
            // only if the typed read threw.
            value = getValueFromSp(key, type, data);
            String sp_value = getDefaultValue(type, data);
            if (value != null) {
                // 如果内存中没有数据，数据库没有数据，并且sp中的数据不是默认值，那么把数据放入数据库中，并且只在核心进程中做这件事
                if (!value.equals(sp_value) && ProcessChecker.getInstance().isCoreProcess()) {
                    putValue(key, value, type);
                }
            } else {
                // For the String type with no default in the request this is null, and null is
                // returned.
                value = sp_value;
            }
            
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            
            if (duration > 1000) {
				PerformanceStat.getInstance().recordCount("SPGetValueDur", duration);
			}
        }
        return value;
    }

    private String getValueFromSp(String key, String type, Bundle data) {
        SharedPreferences mSP;
        String value = null;
        // Only the name "SPLASH" selects its own file; any other table name reads the default
        // file.
        if (mTableName.equals("SPLASH")) {
            mSP = getSharedPrefenences("SPLASH");
        } else {
            mSP = getPreferences();
        }
        try {
            if (SimpleDataManager.TYPE_INT.equals(type)) {
                // A missing "defalut_value" reads as 0, 0L, 0f or false from the Bundle.
                value = String.valueOf(mSP.getInt(key, data.getInt("defalut_value")));
            } else if (SimpleDataManager.TYPE_LONG.equals(type)) {
                value = String.valueOf(mSP.getLong(key, data.getLong("defalut_value")));
            } else if (SimpleDataManager.TYPE_FLOAT.equals(type)) {
                value = String.valueOf(mSP.getFloat(key, data.getFloat("defalut_value")));
            } else if (SimpleDataManager.TYPE_BOOLEAN.equals(type)) {
                value = String.valueOf(mSP.getBoolean(key, data.getBoolean("defalut_value")));
            } else {
                value = mSP.getString(key, data.getString("defalut_value"));
            }
        } catch (Exception e) {
            // 读取同一个key不同类型的数据，会抛异常
        }
        return value;
    }

    /**
     * Builds the same string form that getValueFromSp produces, so the two can be compared by
     * equals.
     */
    private String getDefaultValue(String type, Bundle data) {
        if (SimpleDataManager.TYPE_INT.equals(type)) {
            return String.valueOf(data.getInt("defalut_value"));
        } else if (SimpleDataManager.TYPE_LONG.equals(type)) {
            return String.valueOf(data.getLong("defalut_value"));
        } else if (SimpleDataManager.TYPE_FLOAT.equals(type)) {
            return String.valueOf(data.getFloat("defalut_value"));
        } else if (SimpleDataManager.TYPE_BOOLEAN.equals(type)) {
            return String.valueOf(data.getBoolean("defalut_value"));
        } else {
            return data.getString("defalut_value");
        }
    }

    public void putValue(String key, String value, String type) {
        putValue(key, value, type, DEFALUT_TABLE_NAME);
    }

    /**
     * The cache is updated at once, so reads see the new value before the commit. mModified keeps
     * only the latest change for each key.
     */
    public void putValue(String key, String value, String type, String tableName) {
        mTableName = tableName;
        synchronized (mModifiedLock) {
            mLruCache.put(key, value);
            mModified.put(key, new KeyValuePair(key, value, type));
        }
        startCommitRunnable();
    }

    public void removeValue(String key) {
        synchronized (mModifiedLock) {
            mLruCache.remove(key);
            // A null entry marks the key for removal in commitToDb.
            mModified.put(key, null);
        }
        startCommitRunnable();
    }

    private void startCommitRunnable() {
        // Once the flag is set, no further task is queued until something outside these methods
        // sets mHasThreadRunning back to false; changes made meanwhile wait in mModified.
        if (mHasThreadRunning) {
            return;
        }
        mHasThreadRunning = true;
        mSingleThreadExecutor.execute(new CommitTask(this));
    }

    private final SimpleDataKeyValueDao mDao;
    /**
     * Pending changes by key, where null means remove. It must only be touched while holding
     * mModifiedLock.
     */
    public final HashMap<String, KeyValuePair> mModified = new HashMap<String, KeyValuePair>();
    public final Object mModifiedLock = new Object();
    public boolean mHasThreadRunning = false;
    private String mTableName = DEFALUT_TABLE_NAME;

    /**
     * Writes every pending change to SharedPreferences first, then to the DAO. Changes that fail
     * in the DAO are put back without queuing a new task, so they wait for the next scheduled
     * commit.
     */
    public final void commitToDb() {
        // Only records an event; the commit still goes ahead in the push process.
        if (ProcessChecker.getInstance().isPushProcess()) {
            StatManager.getInstance().recordEvent("simple_data_storage", "commit to db in push process");
        }
        SharedPreferences.Editor editor;
        if (mTableName.equals("SPLASH")) {
            editor = getSharedPrefenences("SPLASH").edit();
        } else {
            editor = getPreferences().edit();
        }
        HashMap<String, KeyValuePair> modified;
        synchronized (mModifiedLock) {
            // A shallow snapshot keeps the lock short; changes arriving after this point go to the
            // emptied map.
            modified = (HashMap<String, KeyValuePair>) mModified.clone();
            mModified.clear();
        }
        List<KeyValuePair> keyValuePairs = new ArrayList<KeyValuePair>(modified.size());
        List<String> removingKeys = new ArrayList<String>();
        for (Map.Entry<String, KeyValuePair> kv : modified.entrySet()) {
            if (kv.getValue() == null) {
                removingKeys.add(kv.getKey());
                editor.remove(kv.getKey());
            } else {
                keyValuePairs.add(new KeyValuePair(kv.getKey(), kv.getValue().value, kv.getValue().type));
                putValueToEditor(editor, kv.getKey(), kv.getValue().value, kv.getValue().type);
            }
        }
        // Synchronous, and its result is not checked; SharedPreferences is written whether or not
        // the DAO calls below succeed.
        editor.commit();
        if (keyValuePairs.size() > 0) {
            // 如果有数据没有成功保存或者删除，放回待提交集合中再保存
            if (!mDao.replaceKeyValues(keyValuePairs)) {
                long curTime = System.currentTimeMillis();
                // With the last retry at 900 ms, a failure at 1000 ms is dropped because the gap
                // of 100 is not above 200, while one at 1150 ms is re-queued and sets the last
                // retry to 1150. A replace failure therefore also blocks a removal failure in the
                // same commit.
                if (curTime - mLastRetryTime > MAX_RETRY_GAP) { // 放弃一些过于频繁的写操作
                    mLastRetryTime = curTime;
                    synchronized (mModifiedLock) {
                        for (KeyValuePair item : keyValuePairs) {
                            // mModified中已有该key的新修改时不再覆盖
                            if (!mModified.containsKey(item.key)) {
                                mModified.put(item.key, item);
                            }
                        }
                    }
                }
            }
        }
        if (removingKeys.size() > 0) {
            if (!mDao.removeKeys(removingKeys)) {
                long curTime = System.currentTimeMillis();
                if (curTime - mLastRetryTime > MAX_RETRY_GAP) { // 放弃一些过于频繁的写操作
                    mLastRetryTime = curTime;
                    synchronized (mModifiedLock) {
                        for (String item : removingKeys) {
                            // mModified中已有该key的新修改时不再覆盖
                            if (!mModified.containsKey(item)) {
                                mModified.put(item, null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A type that matches no constant writes nothing. For the numeric types the value must parse,
     * or valueOf throws out of commitToDb before editor.commit runs.
     */
    private void putValueToEditor(SharedPreferences.Editor editor, String key, String value, String type) {
        if (type.equals(SimpleDataManager.TYPE_INT)) {
            editor.putInt(key, Integer.valueOf(value));
        } else if (type.equals(SimpleDataManager.TYPE_FLOAT)) {
            editor.putFloat(key, Float.valueOf(value));
        }
        if (type.equals(SimpleDataManager.TYPE_LONG)) {
            editor.putLong(key, Long.valueOf(value));
        }
        if (type.equals(SimpleDataManager.TYPE_BOOLEAN)) {
            editor.putBoolean(key, Boolean.valueOf(value));
        }
        if (type.equals(SimpleDataManager.TYPE_STRING)) {
            editor.putString(key, value);
        }
    }

    /**
     * Cached wrapped instance of the default file, shared by every instance.
     */
    private static SharedPreferences mSharePref;

    public SharedPreferences getSharedPrefenences(String name) {
        // MODE_MULTI_PROCESS from API 11 (Honeycomb) on; the preferences are fetched again from
        // the Context on every call.
        int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        return BrivoViaClientApplication.getInstance().getSharedPreferences(name, mode);
    }

    public SharedPreferences getPreferences() {

        SharedPreferences sharePref = mSharePref;
        if (sharePref == null) {
            // The test is "above GINGERBREAD", so API 10 also gets MODE_MULTI_PROCESS here, unlike
            // getSharedPrefenences.
            int mode = Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
            sharePref = BrivoViaClientApplication.getInstance()
                    .getSharedPreferences(DEFALUT_TABLE_NAME, mode);
            // Wrapped in SafeSharedPreferences and stored in the static field, so later calls skip
            // the Context lookup.
            mSharePref = sharePref = new SafeSharedPreferences(sharePref);
        }
        return sharePref;
    }


}
