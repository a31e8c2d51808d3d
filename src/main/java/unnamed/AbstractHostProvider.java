/*
 * Resolves a host string for an integer host type through three tiers. In debug builds, a user-set
 * preference named by the subclass's getHostPrefKey comes first. Next comes a per-type value read
 * from the flex config under the subclass's getDomainKey and cached in hostCache. Last comes a
 * string resource cached in defaultHostCache. Subclasses supply only the two key methods, and
 * onNotify rewrites cached entries for types already looked up, so later getHost calls see a
 * pushed domain without rereading the config.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象 HostProvider
 */
public abstract class AbstractHostProvider implements INotify, HostProvider {

    /**
     * Per host type, the flex value last read or pushed by a notification; an empty string is
     * cached too, so a missing key is not looked up again.
     */
    private SparseArray<String> hostCache;
    /**
     * Per host type, the resource fallback used when the flex value is empty; every type gets the
     * same resource string.
     */
    private SparseArray<String> defaultHostCache;

    public AbstractHostProvider() {
        this.hostCache = new SparseArray<>();
        this.defaultHostCache = new SparseArray<>();

        // Without an environment the provider never registers, so its cached hosts only change
        // through first-time lookups.
        if (FrameworkFacade.getInstance().getEnvironment() != null) {
            FrameworkFacade.getInstance().getEnvironment().registerNotification(
                    "base_biz_flex_param_changes",
                    this);
        }
    }

    @Override
    public String getHost(int hostType) {
        String host = null;

        //1. 获取 用户在设置中自定义的域名
        if (Logger.isDebug()) {
            String hostPrefKey = getHostPrefKey();
            if (!TextUtils.isEmpty(hostPrefKey)) {
                // A non-empty preference wins over everything; an absent or empty one falls
                // through to the flex cache.
                host = SettingsManager.getInstance().getPreferences().getString(hostPrefKey, null);
            }
        }

        //2. 获取 默认的域名
        if (TextUtils.isEmpty(host)) {
            host = hostCache.get(hostType);

            // null means this type was never looked up, while "" means it was looked up and found
            // empty.
            if (host == null) {
                // read value from the flex config

                String domainKey = getDomainKey(hostType);

                if (TextUtils.isEmpty(domainKey)) {
                    host = "";
                } else {
                    host = FlexConfig.getStringOrDefault(domainKey, "");
                }

                hostCache.put(hostType, host);
            }
        }

        // Example: flex key absent, so hostCache holds "" for the type and this branch returns the
        // resource string.
        if (TextUtils.isEmpty(host)) {
            host = defaultHostCache.get(hostType);

            if (host == null) {
                host = BrivoViaClientApplication.getInstance().getString(R.string.game_manager_host_domain);

                defaultHostCache.put(hostType, host);
            }
        }

        return host;
    }


    protected abstract String getHostPrefKey();


    protected abstract String getDomainKey(int hostType);

    @Override
    public final void onNotify(Notification notification) {
        if ("base_biz_flex_param_changes".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            String jsonString = bundle.getString("jsonObject");

            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // Only types already in hostCache are refreshed; a type never requested reads the
                // flex config on its first getHost instead.
                for (int i = 0; i < hostCache.size(); i++) {
                    // refresh host value according to the flex param
                    int hostType = hostCache.keyAt(i);
                    String domainKey = getDomainKey(hostType);

                    if (!TextUtils.isEmpty(domainKey) && jsonObject.has(domainKey)) {
                        // An empty pushed value is stored as is, which sends later getHost calls
                        // to the resource fallback.
                        String newHost = jsonObject.getString(domainKey);
                        hostCache.put(hostType, newHost);
                    }
                }


            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    }
}
