/*
 * Keeps an on/off flag and a map from host names to replacement hosts. A single instance is
 * created on first use. Its constructor subscribes to flexible-config change notifications, seeds
 * a default host map and then applies the current "native_hijack_defense" config through
 * parseConfig. Each notification is handed to a HijackNotifyTask on the thread pool, which calls
 * parseConfig again when that key changed.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 劫持防御.
 */
public final class HijackDefense implements INotify {
    /**
     * Created lazily by getInstance, which has no locking.
     */
    private static HijackDefense instance;

    /**
     * Only parseConfig sets this, and only to true; a later isOpen of 0 leaves it as it was.
     */
    private boolean enabled = false;

    /**
     * 地址对应关系表
     */
    Map<String, String> hostsMap = null;

    public static HijackDefense getInstance() {
        if (instance == null) {
            instance = new HijackDefense();
        }
        return instance;
    }

    private HijackDefense() {
        //注册灵活配置参数变化监听事件
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_flex_param_changes", this);

        //初始化替换地址
        hostsMap = new HashMap<String, String>();
        // Default mapping, used until a config supplies its own hostsMap.
        hostsMap.put("dl5.cdn-a.example", "proxy.cdn-b.example");
        hostsMap.put("proxy.cdn-c.example", "proxy.cdn-b.example");
        hostsMap.put("dl2.cdn-a.example", "dl2.cdn-b.example");
        hostsMap.put("dl-mirror.cdn-a.example", "dl-mirror.cdn-d.example");
        hostsMap.put("proxy1.cdn-c.example", "proxy1.cdn-b.example");
        hostsMap.put("dl4.cdn-a.example", "dl4.cdn-b.example");

        // 根据灵活参数配置地址
        parseConfig(FlexConfig.getString("native_hijack_defense"));
    }

    /**
     * 灵活配置
     * <pre><code>
     * 读取jsonStr替换地址配置
     * 格式为
     * {"isOpen":"1 or 0"，"hostsMap":{"hostname":"替换后的域名地址","hostname2":"替换后的域名地址"}}
     * </code></pre>
     *
     * @param jsonString 地址配置字符串
     */
    final void parseConfig(final String jsonString) {
        // A null or empty config keeps the current map and flag.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        try {
            JSONObject paramsJson = new JSONObject(jsonString);

            // optInt gives 0 for a missing or non-numeric value and also accepts a numeric string,
            // so both "1" and 1 turn the feature on.
            int openValue = paramsJson.optInt("isOpen");
            Logger.info("isOpen:" + openValue);

            if (openValue == 1) {
                enabled = true;
            }

            JSONObject hostsJson = paramsJson.optJSONObject("hostsMap");
            if (hostsJson != null) {
                Iterator<String> hostsIterator = hostsJson.keys();
                if (hostsIterator != null) {
                    // The configured map replaces the current one instead of being merged, e.g. a
                    // config naming one host discards all six defaults.
                    hostsMap = new HashMap<String, String>();
                    while (hostsIterator.hasNext()) {
                        String key = hostsIterator.next();
                        // A non-string value is stored as its string form.
                        hostsMap.put(key, hostsJson.optString(key));
                        Logger.info(key+":"+hostsJson.optString(key));
                    }
                }
            }
        } catch (Exception e) {
            // Changes made before the failure stay in effect, for example enabled may already be
            // true.
            Logger.error("HijackDefense# onReceiveMessage FLEX_PARAMS_KEY_HIJACK_DEFENSE JSONException:" + e);
        }
    }

    @Override
    public final void onNotify(Notification notification) {
        // Parsing runs on a pool thread instead of the notifying thread.
        ThreadPools.execute(new HijackNotifyTask(this, notification));
    }
}
