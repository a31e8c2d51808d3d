/*
 * Holds network-quality settings read from the flex config value "native_net_quality": an on flag,
 * a frequency, and sets of domains and RTT links. The single instance parses the current value
 * when it is first created and registers for "base_biz_flex_param_changes". Each later
 * notification whose payload has that key re-reads and re-parses the config.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetQualityConfig implements INotify {
    private static NetQualityConfig instance;

    public boolean enabled = false;

    public int frequency;

    public Set<String> domains = new HashSet<String>();

    public Set<String> rttLinks = new HashSet<String>();

    public static NetQualityConfig getInstance() {
        if (instance == null) {
            instance = new NetQualityConfig();
        }
        return instance;
    }

    private NetQualityConfig() {
        // Registration happens before the first parse, so a change arriving through the
        // notification also triggers parseConfig.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_flex_param_changes", this);
        final String flexConfigStr = FlexConfig.getString("native_net_quality");
        parseConfig(flexConfigStr);
    }

    @Override
    public final void onNotify(Notification notification) {
        // The notification payload only shows which keys changed; the new value itself is read
        // again from FlexConfig.
        if ("base_biz_flex_param_changes".equals(notification.mId)) {
            String pramsStr = notification.mBundleData.getString("jsonObject");
            try {
                JSONObject jsonobject = new JSONObject(pramsStr);
                if (jsonobject.has("native_net_quality")) {
                    final String flexConfigStr = FlexConfig.getString("native_net_quality");
                    parseConfig(flexConfigStr);
                }
            } catch (JSONException e) {
                Logger.logWarn("net_quality#Flex - onReceiveMessage FLEX_PARAMS_KEY_NET_QUALITY JSONException:" + e);
            }
        }
    }

    private void parseConfig(String str) {
        // A null or empty string leaves every field as it was.
        if (!TextUtils.isEmpty(str)) {
            Logger.logInfo("net_quality#Flex - " + str);
            try {
                JSONObject jsonobject = new JSONObject(str);

                // A missing or non-numeric "isOn" yields 0 from optInt, which disables the
                // feature. Any positive value enables it.
                int is_on = jsonobject.optInt("isOn");
                if (is_on > 0) {
                    enabled = true;
                } else {
                    enabled = false;
                }

                // A missing frequency becomes 0.
                frequency = jsonobject.optInt("frequency");

                // Domains and RTT links are added to the existing sets without clearing them, so
                // entries from earlier parses remain. Empty strings are skipped. For example,
                // {"isOn":1,"frequency":30,"domains":["x",""]} sets enabled to true and frequency
                // to 30, and adds only "x".
                JSONArray Jdomains = jsonobject.optJSONArray("domains");
                if (Jdomains != null) {
                    for (int i = 0; i < Jdomains.length(); i++) {
                        String jDomainsArray = Jdomains.optString(i);
                        if (!TextUtils.isEmpty(jDomainsArray)) {
                            domains.add(jDomainsArray);
                        }
                    }
                }

                JSONArray JrttLinks = jsonobject.optJSONArray("rttLinks");
                if (JrttLinks != null) {
                    for (int i = 0; i < JrttLinks.length(); i++) {
                        String jrttLinksArray = JrttLinks.optString(i);
                        if (!TextUtils.isEmpty(jrttLinksArray)) {
                            rttLinks.add(jrttLinksArray);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logWarn("net_quality#Flex - onReceiveMessage FLEX_PARAMS_KEY_NET_QUALITY JSONException:" + e);
            }
        }
    }
}
