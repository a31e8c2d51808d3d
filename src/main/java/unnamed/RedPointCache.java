/*
 * Keeps red-point badge counts in the preferences store, as one JSON object per cache key. execute
 * hands a RedPointTask to the request manager with this cache as its save callback. saveCounts
 * merges the reported counts into the stored object, stamps last_local_time, sets a parent flag
 * and notifies the optional CacheCallback. The static readers pull single values back out of those
 * objects.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class RedPointCache implements RedPointTask.SaveCallback {
    public CacheCallback listener;
    public long expireMillis = 300000L;
    private BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

    public RedPointCache() {
    }

    /**
     * The argument's value is not read; passing any byte selects a 10-second expiry instead of the
     * 300000 ms default.
     */
    public RedPointCache(byte shortExpiry) {
        this.expireMillis = 10000L;
    }

    /**
     * 获取上次点击时间
     */
    public static long getLastClickTime(String key, String subKey) {
        // Reads the preference key buildKey(key, null), which is key itself, and returns the
        // last_click_time of its subKey object. It returns 0 if either name is empty, if nothing
        // is stored or if the sub-object is absent; in the last case the exception is logged.
        long l = 0L;
        if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(subKey))) {
            key = SettingsManager.getInstance().getPreferences().getString(buildKey(key, null), null);
            if (!TextUtils.isEmpty(key)) {
                try {
                    l = (new JSONObject(key)).optJSONObject(subKey).optLong("last_click_time");
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
        return l;
    }

    /**
     * 获取数量
     */
    public static int getCount(String key, String subKey, String subKey2) {
        // Reads the object stored at key_subKey, or at key alone when subKey is empty, and returns
        // the count of subKey2; for example, ("a", "b", "c") reads preference "a_b" and returns
        // its c.count, and any missing piece gives 0.
        int i = 0;
        if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(subKey2))) {
            key = SettingsManager.getInstance().getPreferences().getString(buildKey(key, subKey), null);
            if (!TextUtils.isEmpty(key)) {
                try {
                    i = (new JSONObject(key)).optJSONObject(subKey2).optInt("count");
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
        return i;
    }

    /**
     * 判断是否为空
     */
    public static boolean hasNoCounts(JSONObject jsonObject) {
        // Returns true for an empty object; only values that are JSON objects are checked, so
        // entries such as last_local_time and parent are skipped.
        Iterator<String> it = jsonObject.keys();
        boolean b = true;
        while (it.hasNext()) {
            JSONObject object = jsonObject.optJSONObject(String.valueOf(it.next()));
            if (object != null && object.optInt("count") > 0) {
                b = false;
                break;
            }
        }
        return b;
    }

    public final void execute(RedPointTask task) {
        // Assigned before the request starts, so the task already has its save callback when the
        // response arrives.
        task.listener = this;
        Request request = task.createRequest();
        GameRequestManager.getInstance().execute(request, task);
    }

    @Override
    public final void saveCounts(String key, Map<String, Integer> counts) {
        if (!TextUtils.isEmpty(key)) {
            String value = SettingsManager.getInstance().getPreferences().getString(key, null);
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(value)) {
                // 存在就直接转换
                jsonObject = ToastUtil.parseJsonObject(value);
            } else {
                // 不存在就新建
                jsonObject = new JSONObject();
            }
            // 生成 <last_local_time, 当前时间>
            ToastUtil.put(jsonObject, "last_local_time", Long.valueOf(System.currentTimeMillis()));

            // parent reflects only the counts in this call: it becomes 1 if any of them is
            // positive, whatever counts were stored before.
            boolean z = false;
            if (counts != null) {
                for (String str : counts.keySet()) {
                    int intValue = counts.get(str);
                    JSONObject countObject = jsonObject.optJSONObject(str);
                    if (countObject == null) {
                        countObject = new JSONObject();
                    }
                    ToastUtil.put(countObject, "count", intValue);
                    //将对应的count值保存
                    ToastUtil.put(jsonObject, str, countObject);
                    // 有一个值>0就为true
                    if (!z && intValue > 0) {
                        z = true;
                    }
                }
            }
            ToastUtil.put(jsonObject, "parent", Integer.valueOf(z ? 1 : 0));
            SettingsManager.getInstance().getPreferences().putString(key, jsonObject.toString());
            if (listener != null) {
                // 发出通知
                listener.onCacheUpdated();
            }
        }
    }

    public static String buildKey(String key, String subKey) {
        // An empty key gives null; otherwise the result is key, plus "_" and subKey when subKey is
        // non-empty, so ("red", "7") gives "red_7".
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return key + ((TextUtils.isEmpty(subKey)) ? "" : ("_" + subKey));
    }

    public interface CacheCallback {
        void onCacheUpdated();
    }
}
