/*
 * Serves typed key-value reads and writes for String, int, long, boolean and UserCenterInfo
 * values. In the main process each call becomes a Bundle carrying cmd, key and type, sent
 * synchronously through IpcClient addressed by KVCacheManager.class; handleBusiness on the
 * receiving side dispatches on cmd to putValue or getValue against its own ObjectStore. In every
 * other process the same calls read and write mKVCache directly. When the main process is not
 * connected, puts are dropped and gets return the caller's default, or null for UserCenterInfo.
 */
package cn.brivovia.library.storage.cache;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;

import unnamed.BusinessHandler;
import unnamed.IpcCallback;
import unnamed.IpcClient;
import unnamed.ObjectStore;
import unnamed.ProcessChecker;

/**
 * K-V缓存管理：主进程中的读写通过IPC发送处理，其他进程直接读写本地缓存
 */
public class KVCacheManager implements BusinessHandler {

    /**
     * Local store, read and written only by non-main-process calls and by the putValue and
     * getValue handlers.
     */
    private ObjectStore mKVCache = new ObjectStore();
    /**
     * Shared instance, set either by getInstance or by getBusiness; volatile so the unlocked first
     * check in getInstance sees a fully built object.
     */
    private static volatile  KVCacheManager kvCacheManager = null;
    private static final String TYPE_USER_CENTER_INFO = "user_center_info";

    /**
     * Command codes written by buildBundle and read back by handleBusiness; both sides must agree.
     */
    private static final int CMD_PUT = 0;
    private static final int CMD_GET = 1;
    /**
     * Type tags are the simple class names, such as "int" or "String"; the handler uses them to
     * choose which Bundle getter reads BUNDLE_VALUE.
     */
    private static final String TYPE_INT = int.class.getSimpleName();
    private static final String TYPE_LONG = long.class.getSimpleName();
    private static final String TYPE_BOOLEAN = boolean.class.getSimpleName();
    private static final String TYPE_STRING = String.class.getSimpleName();
    private static final String BUNDLE_KEY = "bundle_key";
    private static final String BUNDLE_TYPE = "bundle_type";
    private static final String BUNDLE_DEFALUT = "bundle_defalut";
    private static final String BUNDLE_VALUE = "bundle_value";
    /**
     * Fixed at construction, so an instance never switches between the IPC path and the local
     * path.
     */
    private boolean mIsMainProcess;

    public KVCacheManager(){
        mIsMainProcess = ProcessChecker.getInstance().isMainProcess();
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, IpcCallback ipcCallback) {
        // Put and unknown commands reply with the shared empty Bundle rather than allocating a new
        // one.
        Bundle result = Bundle.EMPTY;
        int cmd = bundle.getInt("cmd");
        switch (cmd) {
            case CMD_PUT:
                putValue(bundle);
                break;
            case CMD_GET:
                // Falls through into default, which only breaks, so the get result is kept.
                result = getValue(bundle);
            default:
                break;
        }

        return result;
    }

    /**
     * The first instance to reach this becomes the shared one; later calls return that earlier
     * instance even when it is not this one.
     */
    public BusinessHandler getBusiness() {
        synchronized (KVCacheManager.class){
            if(kvCacheManager==null) kvCacheManager = this;
        }

        return kvCacheManager;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static KVCacheManager getInstance() {

        if(kvCacheManager == null){
            synchronized (KVCacheManager.class){
                if(kvCacheManager == null){
                    kvCacheManager = new KVCacheManager();
                }
            }
        }

        return kvCacheManager;
    }

    /**
     * In the main process with no connection the value is neither sent nor stored locally. The
     * reply of sendSync is not read.
     */
    public void putKVString(String key, String value) {
        if (mIsMainProcess) {
            if (IpcClient.getInstance().isConnected()) {
                Bundle data = buildBundle(CMD_PUT, key, TYPE_STRING);
                data.putString(BUNDLE_VALUE, value);
                IpcClient.getInstance().sendSync(KVCacheManager.class, data);
            }
        } else {
            mKVCache.put(key, value);
        }
    }

    public void putKValueInt(String key, int value) {
        if (mIsMainProcess) {
            if (IpcClient.getInstance().isConnected()) {
                Bundle data = buildBundle(CMD_PUT, key, TYPE_INT);
                data.putInt(BUNDLE_VALUE, value);
                IpcClient.getInstance().sendSync(KVCacheManager.class, data);
            }
        } else {
            mKVCache.put(key, value);
        }
    }

    public void putKVBoolean(String key, boolean value) {
        if (mIsMainProcess) {
            if (IpcClient.getInstance().isConnected()) {
                Bundle data = buildBundle(CMD_PUT, key, TYPE_BOOLEAN);
                data.putBoolean(BUNDLE_VALUE, value);
                IpcClient.getInstance().sendSync(KVCacheManager.class, data);
            }
        } else {
            mKVCache.put(key, value);
        }
    }

    /**
     * Over IPC the reply's value replaces the default. The handler returns the default itself when
     * the key is absent, so a default of "x" with nothing stored comes back as "x". Any exception
     * from sending or reading leaves the default in place.
     */
    public String getKVString(String key, String defaultValue) {
        if (mIsMainProcess) {
            if (IpcClient.getInstance().isConnected()) {
                Bundle data = buildBundle(CMD_GET, key, TYPE_STRING);
                data.putString(BUNDLE_DEFALUT, defaultValue);
                try {
                    Bundle ret = IpcClient.getInstance().sendSync(KVCacheManager.class, data);
                    defaultValue = ret.getString(BUNDLE_VALUE);
                } catch (Exception e) {

                }


            }
        } else {
            // A key must be read with the type it was stored with; otherwise this cast throws, and
            // nothing here catches it.
            String value = (String) mKVCache.get(key);
            if (value != null) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    public int getKVInt(String key, int defaultValue) {
        if (mIsMainProcess) {
            if (IpcClient.getInstance().isConnected()) {
                Bundle data = buildBundle(CMD_GET, key, TYPE_INT);
                data.putInt(BUNDLE_DEFALUT, defaultValue);
                try {
                    Bundle ret = IpcClient.getInstance().sendSync(KVCacheManager.class, data);
                    defaultValue = ret.getInt(BUNDLE_VALUE);
                } catch (Exception e) {

                }
            }
        } else {
            // putKValueInt stores an autoboxed Integer, which this cast expects.
            Integer value = (Integer) mKVCache.get(key);
            if (value != null) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    public boolean getKVBoolean(String key, boolean defaultValue) {
        if (mIsMainProcess) {
            if (IpcClient.getInstance().isConnected()) {
                Bundle data = buildBundle(CMD_GET, key, TYPE_BOOLEAN);
                data.putBoolean(BUNDLE_DEFALUT, defaultValue);

                try {
                    Bundle ret = IpcClient.getInstance().sendSync(KVCacheManager.class, data);
                    defaultValue = ret.getBoolean(BUNDLE_VALUE);
                } catch (Exception e) {

                }
            }
        } else {
            Boolean value = (Boolean) mKVCache.get(key);
            if (value != null) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }


    public long getKVLong(String key, long defalutValue){
        if (mIsMainProcess) {
            if (IpcClient.getInstance().isConnected()) {
                Bundle data = buildBundle(CMD_GET, key, TYPE_LONG);
                data.putLong(BUNDLE_DEFALUT, defalutValue);

                try {
                    Bundle ret = IpcClient.getInstance().sendSync(KVCacheManager.class, data);
                    defalutValue = ret.getLong(BUNDLE_VALUE);
                } catch (Exception e) {

                }
            }
        } else {
            // The long lookup and its default handling are left to the store's own getLong.
            defalutValue = mKVCache.getLong(key, defalutValue);
        }
        return defalutValue;
    }

    public void putKVLong(String key, long value){
        if (mIsMainProcess) {
            if (IpcClient.getInstance().isConnected()) {
                Bundle data = buildBundle(CMD_PUT, key, TYPE_LONG);
                data.putLong(BUNDLE_VALUE, value);
                IpcClient.getInstance().sendSync(KVCacheManager.class, data);
            }
        } else {
            // The cast boxes the long into a Long before it is passed to put.
            mKVCache.put(key, (Object) value);
        }
    }

    public void putKVUserCenterInfo(String key, UserCenterInfo value){
        if (mIsMainProcess) {
            if (IpcClient.getInstance().isConnected()) {
                Bundle data = buildBundle(CMD_PUT, key, TYPE_USER_CENTER_INFO);
                data.putParcelable(BUNDLE_VALUE, value);
                IpcClient.getInstance().sendSync(KVCacheManager.class, data);
            }
        } else {
            mKVCache.put(key, value);
        }
    }

    /**
     * Has no default: it returns null when the key is absent, the connection is down or the call
     * fails.
     */
    public UserCenterInfo getKVUserCenterInfo(String key){
        UserCenterInfo userCenterInfo = null;
        if (mIsMainProcess) {
            if (IpcClient.getInstance().isConnected()) {
                Bundle data = buildBundle(CMD_GET, key, TYPE_USER_CENTER_INFO);
                try {
                    Bundle ret = IpcClient.getInstance().sendSync(KVCacheManager.class, data);
                    // The reply must unparcel UserCenterInfo, so the Bundle needs this class's
                    // loader before getParcelable.
                    ret.setClassLoader(getClass().getClassLoader());
                    userCenterInfo = ret.getParcelable(BUNDLE_VALUE);
                } catch (Exception e) {

                }
            }
        } else {
            userCenterInfo = mKVCache.getUserCenterInfo(key);
        }
        return userCenterInfo;
    }


    /**
     * Handler side of a CMD_PUT (the :core process): the value goes into this side's own cache. A missing
     * type is treated as String.
     */
    private void putValue(Bundle data) {
        String type = data.getString(BUNDLE_TYPE);
        if (type == null) {
            type = TYPE_STRING;
        }
        String key = data.getString(BUNDLE_KEY);
        // A type matching none of the branches stores nothing.
        if (TYPE_INT.equals(type)) {
            mKVCache.put(key, data.getInt(BUNDLE_VALUE));
        } else if(TYPE_LONG.equals(type)){
            mKVCache.put(key, data.getLong(BUNDLE_VALUE));
        }else if (TYPE_BOOLEAN.equals(type)) {
            mKVCache.put(key, data.getBoolean(BUNDLE_VALUE));
        }else if (TYPE_STRING.equals(type)) {
            mKVCache.put(key, data.getString(BUNDLE_VALUE));
        }else if (TYPE_USER_CENTER_INFO.equals(type)) {
            // The class loader must be set before getParcelable can rebuild UserCenterInfo.
            data.setClassLoader(getClass().getClassLoader());
            mKVCache.put(key, data.<UserCenterInfo>getParcelable(BUNDLE_VALUE));
        }
    }

    /**
     * Handler side of a CMD_GET, read from this side's own cache. The request's default is passed through,
     * so the reply always carries a value for the four simple types. For an unknown type the reply is an
     * empty Bundle.
     */
    private Bundle getValue(Bundle data) {
        Bundle out = new Bundle();
        String type = data.getString(BUNDLE_TYPE);
        if (type == null) {
            type = TYPE_STRING;
        }
        String key = data.getString(BUNDLE_KEY);
        // Read once for the int, boolean and String branches; the long and UserCenterInfo branches
        // query the store through their own methods.
        Object value = mKVCache.get(key);
        if (TYPE_INT.equals(type)) {
            // With nothing stored under the key and a default of 5, the reply carries 5. A stored
            // value of another type makes the cast throw.
            out.putInt(BUNDLE_VALUE, value != null ? (Integer) value : data.getInt(BUNDLE_DEFALUT));
        }else if (TYPE_LONG.equals(type)) {
            out.putLong(BUNDLE_VALUE, mKVCache.getLong(key, data.getLong(BUNDLE_DEFALUT)));
        }else if (TYPE_BOOLEAN.equals(type)) {
            out.putBoolean(BUNDLE_VALUE, value != null ? (Boolean) value : data.getBoolean(BUNDLE_DEFALUT));
        }else if (TYPE_STRING.equals(type)) {
            out.putString(BUNDLE_VALUE, value != null ? (String) value : data.getString(BUNDLE_DEFALUT));
        }else if (TYPE_USER_CENTER_INFO.equals(type)) {
            out.putParcelable(BUNDLE_VALUE, mKVCache.getUserCenterInfo(key));
        }
        return out;
    }

    /**
     * The "cmd" key written here is the literal handleBusiness reads, so the two must stay in
     * step.
     */
    private Bundle buildBundle(int cmd, String key, String type){
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", cmd);
        bundle.putString(BUNDLE_KEY, key);
        bundle.putString(BUNDLE_TYPE, type);
        return bundle;
    }

}
