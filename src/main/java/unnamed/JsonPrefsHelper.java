/*
 * Reads and edits JSON objects kept as strings in preferences: each call parses the stored string
 * (default "{}"), changes it, and writes the whole string back under the same key.
 */
package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPrefsHelper {
    /**
     * 获取保存在 Settings 中的 JSON 数据.
     *
     * @return 如果设置中保存的数据不是合法的 JSONObject, 或者出错了, 就返回 {}.
     */
    public static JSONObject getJsonPref(final String settingsKey) {
        // A stored value that is not a valid JSON object is logged and replaced by an empty
        // object, so callers never get null.
        JSONObject json;
        try {
            json = new JSONObject(SettingsManager.getInstance().getPreferences().getString(settingsKey, "{}"));
        } catch (JSONException e) {
            Logger.logException(e);
            json = new JSONObject();
        }
        return json;
    }

    /**
     * 将一组 kv 合并到一个保存在 Settings 中的 JSON 数据中.
     *
     * @return 保存是否成功.
     */
    public static boolean mergeJsonPref(final Map<String, String> items,
                                        final String settingsKey) {
        try {
            final String key = settingsKey;
            String result = SettingsManager.getInstance().getPreferences().getString(key, "{}");
            JSONObject json = new JSONObject(result);
            // Existing keys are overwritten and other keys kept; for example, stored {"a":"1"}
            // merged with a=2 and b=3 becomes {"a":"2","b":"3"}.
            for (String k : items.keySet()) {
                String v = items.get(k);
                json.put(k, v);
            }
            result = json.toString();
            SettingsManager.getInstance().getPreferences().putString(key, result);
            return true;
        } catch (JSONException e) {
            // Invalid stored JSON makes the call return false and leaves the preference unchanged.
            Logger.logException(e);
        }
        return false;
    }

    /**
     * 将一个保存在 Settings 中的 JSON 数据的键删除.
     *
     * @param item        要删除的键.
     * @param settingsKey Settings key.
     * @return 操作是否成功.
     */
    public static boolean removeJsonPrefKey(final String item,
                                            final String settingsKey) {
        try {
            final String key = settingsKey;
            String result = SettingsManager.getInstance().getPreferences().getString(key, "{}");
            JSONObject json = new JSONObject(result);
            // Removing a key that is absent still rewrites the same string and returns true.
            json.remove(item);
            result = json.toString();
            SettingsManager.getInstance().getPreferences().putString(key, result);
            return true;
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return false;
    }
}
