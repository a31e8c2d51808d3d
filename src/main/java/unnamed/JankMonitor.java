/*
 * Shared holder, from getInstance, of the jank and ANR monitoring state: the config flags, the ANR
 * threshold and the counters the listener checks against its caps. start queues a JankStartTask on
 * executor, which loads counters and config and may post the main-thread starter. onNotify
 * re-reads the config and calls start when a native_jank update turns monitoring on. context and
 * executor are public and unset here, so they must be assigned before start runs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public final class JankMonitor implements INotify {
    private static JankMonitor instance = null;

    public static synchronized JankMonitor getInstance() {
        if (instance == null) {
            instance = new JankMonitor();
        }
        return instance;
    }

    public Context context;

    public ThreadPoolExecutor executor;

    public MonitorApi paMonitor = null;

    int anrStackNum = 0;
    int unJankNum = 0;
    int jankNum = 0;
    int anrNum = 0;
    boolean isPaOn = false;
    boolean isPaLog = false;
    public boolean started = false;

    int anrTimeMs = 5 * 1000;

    public final void start() {
        executor.execute(new JankStartTask(this));
    }

    @Override
    public final void onNotify(Notification notification) {
        final String jsonString = notification.mBundleData.getString("jsonObject");
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            // Only the key's presence matters; the config text itself is read again from
            // FlexConfig.
            if (jsonObj.has("native_jank")) {
                final String jankConfig = FlexConfig.getString("native_jank");
                parseJankConfig(jankConfig);
                if (!started && isPaOn) {
                    start();
                }
            }
        } catch (JSONException e) {
            Logger.logWarning("JankFlex# onReceiveMessage FLEX_PARAMS_KEY_JANK JSONException:" + e);
        }
    }

    /**
     * Null or empty text and malformed JSON leave all fields unchanged. Otherwise absent keys take
     * their defaults: {"isPAOn":1} gives isPaOn true, isPaLog false and anrTimeMs 5000. Any value
     * above 0 means on.
     */
    final void parseJankConfig(String jankConfig) {
        if (!TextUtils.isEmpty(jankConfig)) {
            Logger.debug("JankFlex#" + jankConfig);
            try {
                JSONObject json = new JSONObject(jankConfig);
                isPaOn = json.optInt("isPAOn", 0) > 0;
                isPaLog = json.optInt("isPALog", 0) > 0;
                anrTimeMs = json.optInt("anrTime", 5 * 1000);
            } catch (Exception e) {
                Logger.logWarning("JankFlex# onReceiveMessage FLEX_PARAMS_KEY_JANK JSONException:" + e);
            }
        }
    }
}
