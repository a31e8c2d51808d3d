/*
 * Holds the current configuration as string key/value pairs and serves typed reads of it. In the
 * main process each lookup is forwarded synchronously over IPC to FlexExecutor. In other processes
 * it reads a static map that updateFromJson fills, and while that map is empty it falls back to
 * scanning the list saved in preferences. The typed getters parse the string they look up and fall
 * back to defaults. One lock guards the map writes and every lookup, including the IPC call.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.module.flex.FlexExecutor;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flex配置类
 *
 */
public final class FlexConfig {

    /**
     * A process-wide store written only by updateFromJson, so it stays empty until the first
     * update in this process.
     */
    private static HashMap<String, String> cache = new HashMap<String, String>(0);

    private static final Object lock = new Object();

    /**
     * 从json数据更新缓存中key/value对
     *
     * @param jsonObject json数据对象
     */
    public static void updateFromJson(JSONObject jsonObject) {
            // Exceptions are swallowed, so entries copied before a failure stay applied and the
            // remaining ones are dropped.
            try {
                synchronized (lock) {
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonObject.getString(key);
                        cache.put(key, value);
                    }
                }
            } catch (Exception e) {
            }
    }

    private static String lookup(String key) {
        // The path taken depends on whether the current process is the main one.
        return lookup(key, ProcessChecker.getInstance().isMainProcess());
    }

    /**
     * With overIpc (the main process) the value comes over IPC from FlexExecutor and this process's
     * cache is not read; a disconnected client yields null. FlexExecutor, the :core side, reads
     * without it: from its own cache, never forwarding again.
     */
    public static String lookup(String key, boolean overIpc) {
        synchronized (lock) {
            String resultValue = null;
            if (overIpc) {
                // A disconnected client or a null reply leaves the result null.
                if (IpcClient.getInstance().isConnected()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("cmd", 0);
                    bundle.putString("key", key);
                    Bundle result = IpcClient.getInstance().sendSync(FlexExecutor.class, bundle);
                    if (result != null) {
                        resultValue = result.getString("value");
                    }
                }
            } else {
                // 从本进程缓存中取
                resultValue = cache.get(key);
                // The saved list is read only while the map is entirely empty. Once any key is
                // cached, a missing key returns null without reading preferences.
                boolean isInCache = cache.size() != 0;

                if (!isInCache) {
                    String clientParamStringCachedResult = SettingsManager.getInstance().getPreferences()
                            .getString("pref_flex_client_param", "[]");
                    try {
                        JSONArray cachedParamList = new JSONArray(clientParamStringCachedResult);
                        for (int i = 0, count = cachedParamList.length(); i < count; ++i) {
                            JSONObject paramItem = cachedParamList.getJSONObject(i);
                            if (key.equals(paramItem.getString("key"))) {
                                // Returns the first matching item's value from inside the
                                // synchronized block; a JSON error on any item ends the scan.
                                return paramItem.getString("value");
                            }
                        }
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                    Logger.info("Flex#get flex fail, key: " + key);
                }
            }
            return resultValue;
        }
    }

    /**
     * 获取与key对应的值
     * @param key key
     * @param defaultValue 默认值
     * @return String
     */
    public static String getStringOrDefault(String key, String defaultValue) {
        String value = lookup(key);
        // An empty string counts as absent, so "" yields defaultValue.
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    /**
     * 获取与key对应的值
     * @param key 键
     * @return String 返回类型
     * @see String
     */
    public static String getString(String key) {
        return lookup(key);
    }

    /**
     * 获取与key对应的值
     * @param key 键
     * @param defaultValue 默认值
     * @return int
     */
    public static int getInt(String key, int defaultValue) {
        String value = lookup(key);
        if (value != null) {
            try {
                // The value is parsed as a double and then truncated, so "3.9" gives 3 and "1e3"
                // gives 1000; text that cannot be parsed keeps defaultValue.
                defaultValue = (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                Logger.warn("Flex#could not format the value to int# key: %s, exception: %s", key, e);
            }
        }
        return defaultValue;
    }

    /**
     * 获取与key对应的值
     * @param key 键
     * @return long
     */
    public static long getLong(String key) {
        String value = lookup(key);
        if (value != null) {
            try {
                // Uses the same parse-then-truncate as getInt; a missing or unparsable value
                // returns 600000.
                return (long) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                Logger.warn("#Flex#could not format the value to int# key: %s, exception: %s", key, e);
            }
        }
        return 600000L;
    }

    /**
     * 获取与key对应的值
     * @param key 键
     * @return boolean
     */
    public static boolean getBoolean(String key) {
        boolean value = false;
        String strValue = lookup(key);
        if (strValue != null) {
            // Accepts true or false in any case. Otherwise an integer above zero counts as true,
            // so "2" is true and "0" or "-1" is false; "yes" gives false with a warning.
            if ("true".equalsIgnoreCase(strValue)) {
                return true;
            } else if ("false".equalsIgnoreCase(strValue)) {
                return false;
            } else {
                try {
                    value = Integer.parseInt(strValue) > 0;
                } catch (NumberFormatException e) {
                    Logger.warn("Flex#getValue NumberFormatException# key: %s, exception: %s", key, e);
                }

            }
        }
        return value;
    }

}
