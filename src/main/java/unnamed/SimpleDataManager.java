/*
 * Key/value store front end whose routing depends on the running process. In the main process it
 * forwards puts, removes and reads to the storage executor over IPC when connected. When
 * disconnected it queues puts and removes locally and reads from the queue or the executor
 * directly; the queues are flushed by the next put made while connected. In the core process it
 * calls SimpleDataExecutor directly, and in any other process puts land only in the local pending
 * map, which reads also consult, each reported as an event. Every value travels as a string tagged
 * with a type name.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.storage.simpledatastorage.SimpleDataExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对外提供存储key/value值的接口
 *
 */
public final class SimpleDataManager {

    /**
     * Type tags are the simple class names int, long, float, boolean and String, and one is sent
     * with every stored value.
     */
    public static final String TYPE_INT = int.class.getSimpleName();
    public static final String TYPE_LONG = long.class.getSimpleName();
    public static final String TYPE_FLOAT = float.class.getSimpleName();
    public static final String TYPE_BOOLEAN = boolean.class.getSimpleName();
    public static final String TYPE_STRING = String.class.getSimpleName();

    /**
     * Queued puts keyed by name, so a later put for the same key replaces the earlier one; every
     * access holds lock, except reads by the other typed entry points going through
     * getPendingValue, which also lock.
     */
    private HashMap<String, KeyValuePair> pendingValues = new HashMap<>();

    /**
     * Queued removals in call order; repeated removals of one key are all kept.
     */
    private List<String> pendingRemovals = new ArrayList<>();
    private Object lock = new Object();

    private IpcClient ipcClient;

    /**
     * ipcClient is set only in the main process, and each use of it sits inside a main-process
     * branch.
     */
    public SimpleDataManager() {
        if (ProcessChecker.getInstance().isMainProcess()) {
            ipcClient = IpcClient.getInstance();
        }
    }

    /**
     * 获取key值对应的String值
     */
    public String getString(String key, String defValue) {
        Bundle bundle = new Bundle();
        bundle.putString("defalut_value", defValue);   // 默认值
        // getValue returns null on a miss, so the default is returned. The bundle also carries the
        // default to the IPC or executor side.
        String value = getValue(key, TYPE_STRING, bundle);
        if (value != null) {
            return value;
        }
        return defValue;
    }

    /**
     * 获取key值对应的Integer值
     */
    public int getInt(String key, int defValue) {
        int result = defValue;
        Bundle bundle = new Bundle();
        bundle.putInt("defalut_value", defValue);   // 默认值
        String value = getValue(key, TYPE_INT, bundle);
        if (value != null) {
            try {
                // An unparsable stored value, e.g. "abc", is logged and the default is returned.
                result = Integer.valueOf(value);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return result;
    }

    /**
     * 获取key值对应的Long值
     */
    public long getLong(String key, long defValue) {
        long result = defValue;
        Bundle bundle = new Bundle();
        bundle.putLong("defalut_value", defValue);   // 默认值
        String value = getValue(key, TYPE_LONG, bundle);
        if (value != null) {
            try {
                result = Long.valueOf(value);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return result;
    }

    /**
     * 获取key值对应的boolean值
     */
    public boolean getBoolean(String key, boolean defValue) {
        boolean result = defValue;
        Bundle bundle = new Bundle();
        bundle.putBoolean("defalut_value", defValue);
        String value = getValue(key, TYPE_BOOLEAN, bundle);
        if (value != null) {
            try {
                // Boolean.valueOf does not throw: any text other than "true" in any letter case
                // gives false, e.g. "yes" yields false rather than the default.
                result = Boolean.valueOf(value);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return result;
    }

    /**
     * 添加key/value
     */
    public void putInt(String key, int value) {
        String v = String.valueOf(value);
        putValue(key, v, TYPE_INT);
    }

    /**
     * 添加key/value
     */
    public void putLong(String key, long value) {
        String v = String.valueOf(value);
        putValue(key, v, TYPE_LONG);
    }

    /**
     * 添加key/value
     */
    public void putBoolean(String key, boolean value) {
        String v = String.valueOf(value);
        putValue(key, v, TYPE_BOOLEAN);
    }

    /**
     * 添加key/value
     */
    public void putString(String key, String value) {
        // A null value is dropped by putValue, not stored and not treated as a removal.
        putValue(key, value, TYPE_STRING);
    }

    /**
     * Follows putValue's routing: the main process sends at once when connected or queues the key,
     * and the core process removes directly. Other processes only take the key out of the removal
     * queue.
     */
    public void remove(String key) {
        if (ProcessChecker.getInstance().isMainProcess()) {
            if (ipcClient.isConnected()) {
                removeFromMain(key);
            } else {
                synchronized (lock) {
                    pendingRemovals.add(key);
                }
            }
        } else if (ProcessChecker.getInstance().isCoreProcess()) {
            SimpleDataExecutor.getInstanceByStatic().removeValue(key);
        } else {
            pendingRemovals.remove(key);
        }
    }

    /***
     * 添加key/value
     *
     * 1) 如果是主进程，IPC已连接时直接进行IPC提交保存，否则添加到待提交的map中
     * 2) 如果是插件进程，添加数据到待提交的map中
     * 3) 如果是sds进程，直接调用接口提交数据
     */
    private void putValue(String key, String value, String type) {
        if (value == null) {
            return;
        }
        if (ProcessChecker.getInstance().isMainProcess()) {
            if (ipcClient.isConnected()) {
                // The queued values and removals are sent before the new value, so a queued entry
                // for the same key never overwrites it on the other side.
                HashMap<String, KeyValuePair> copiedPendingValues = null;
                List<String> copiedPendingRemovals = null;
                synchronized (lock) {
                    if (pendingValues.size() > 0) {
                        // Copying and clearing under the lock lets the IPC sends run outside it,
                        // so other threads can keep queuing meanwhile.
                        copiedPendingValues = (HashMap<String, KeyValuePair>) pendingValues.clone();
                        pendingValues.clear();
                    }
                    if (!pendingRemovals.isEmpty()) {
                        copiedPendingRemovals = new ArrayList<>(pendingRemovals.size());
                        for (int i = 0; i < pendingRemovals.size(); i++) {
                            copiedPendingRemovals.add(pendingRemovals.get(i));
                        }
                        pendingRemovals.clear();
                    }
                }
                if (copiedPendingValues != null) {
                    for (Map.Entry<String, KeyValuePair> entry : copiedPendingValues.entrySet()) {
                        putToMain(entry.getKey(), entry.getValue().value, entry.getValue().type);
                    }
                }
                // Queued puts are sent before queued removals whatever order the calls were made
                // in; e.g. remove(a) then putInt(a, 1) while disconnected ends with a removed on
                // the other side.
                if (copiedPendingRemovals != null) {
                    for (String k : copiedPendingRemovals) {
                        removeFromMain(k);
                    }
                }
                // The new value goes last, after the flushed queues, so a queued entry for the
                // same key cannot overwrite it.
                putToMain(key, value, type);
            } else {
                synchronized (lock) {
                    pendingValues.put(key, new KeyValuePair(key, value, type));
                }
            }
        } else if (ProcessChecker.getInstance().isCoreProcess()) {
            SimpleDataExecutor.getInstanceByStatic().putValue(key, value, type);
        } else {
            logOperation("add", key, value, ProcessChecker.getInstance().getProcessName());
            synchronized (lock) {
                pendingValues.put(key, new KeyValuePair(key, value, type));
            }
        }
    }

    /**
     * 通过IPC发送删除请求
     */
    private void removeFromMain(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        // cmd 2 marks a removal; putToMain sends 0 and getValue sends 1.
        bundle.putInt("cmd", 2);
        ipcClient.send(SimpleDataExecutor.class, null, bundle);
    }

    /**
     * 通过IPC发送数据保存
     */
    private void putToMain(String key, String value, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", value);
        bundle.putString("type", type);
        bundle.putInt("cmd", 0);
        ipcClient.send(SimpleDataExecutor.class, null, bundle);
    }

    /**
     * 获取key值对应的String值
     *
     * step1 如果是主进程且IPC已连接，需要进行IPC调用并且阻塞，取回值再返回
     * step2 如果是sds进程，直接获取数据并且返回
     */
    private String getValue(String key, String type, Bundle defaultValue) {
        String value = null;
        if (ProcessChecker.getInstance().isMainProcess()) {
            if (ipcClient.isConnected()) {
                long start = System.currentTimeMillis();
                // The caller's bundle already holds the default; key, type and cmd 1 are added,
                // and the whole bundle becomes the synchronous request.
                defaultValue.putString("key", key);
                defaultValue.putString("type", type);
                defaultValue.putInt("cmd", 1);
                Bundle bundle = ipcClient.sendSync(SimpleDataExecutor.class, defaultValue);
                if (bundle != null) {
                    value = bundle.getString("value");
                }
                long end = System.currentTimeMillis();
                long duration = end - start;
                // Only calls slower than one second are counted.
                if (duration > 1000) {
                    PerformanceStat.getInstance().recordCount("MainIPCDur", duration);
                }
                // A null value on its own is a normal miss. Only when the reply flags an IPC error
                // does the read fall back to the local queue and then the executor in this
                // process, and that fallback is reported as an event.
                if ((value == null) && (bundle != null) && bundle.getBoolean("ipc_error", false)) {
                    // 如果pending中获取不到数据，就从数据库中获取一次
                    value = getPendingValue(key);
                    if (value == null) {
                        value = SimpleDataExecutor.getInstanceByStatic().getValue(key, type, defaultValue);
                    }
                    StatManager.getInstance().recordEvent("action_ipc_dis_sds", key);
                }
            } else {
                long s = System.currentTimeMillis();
                // Queued puts are checked first so a value put since disconnection is seen before
                // the executor's copy.
                value = getPendingValue(key);
                if (value == null) {
                    value = SimpleDataExecutor.getInstanceByStatic().getValue(key, type, defaultValue);
                }
                long duration = System.currentTimeMillis() - s;
                PerformanceStat.getInstance().recordTime("NoIPCGetDur", duration);
                PerformanceStat.getInstance().addValue("NoIPCGetCount", 1L, true);
            }
        } else if (ProcessChecker.getInstance().isCoreProcess()) {
            value = SimpleDataExecutor.getInstanceByStatic().getValue(key, type, defaultValue);
        } else {
            // These processes see only their own queued puts; a key never put here gives null, and
            // so the getter's default.
            value = getPendingValue(key);
            logOperation("get", key, value, ProcessChecker.getInstance().getProcessName());
        }
        return value;
    }

    /**
     * 获取pending队列中指定key对应的值
     */
    private String getPendingValue(String key) {
        String value = null;
        synchronized (lock) {
            KeyValuePair keyValuePair = pendingValues.get(key);
            if (keyValuePair != null) {
                value = keyValuePair.value;
            }
        }
        return value;
    }

    /**
     * 上报日志
     *
     * @param action 行为
     * @param key    相关key
     * @param value  相关值
     * @param pname  发生在哪个进程
     */
    private static void logOperation(String action, String key, String value, String pname) {
        // The event text has the form "action, k=key, v=value, p=process, date=..."; a null value
        // is written as null.
        StringBuffer buffer = new StringBuffer();
        buffer.append(action).append(", k=").append(key)
                .append(", v=").append(value)
                .append(", p=").append(pname)
                .append(", date=").append(ToastUtil.formatDate(System.currentTimeMillis()));
        StatManager.getInstance().recordEvent("simple_data_storage", buffer.toString());
    }

}
