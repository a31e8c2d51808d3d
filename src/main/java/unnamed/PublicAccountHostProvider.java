/*
 * Resolves the public-account host. When the class loads, a string resource is read and then
 * replaced by the flex config value if one is set. The value is replaced again whenever a
 * registered instance receives a flex change carrying that key. In debug builds getHost returns a
 * stored preference when present. The type argument has no effect, and getHost() and
 * getDefaultHost() both delegate to getHost(0).
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参考[HostProviderFactory]
 */
public final class PublicAccountHostProvider implements INotify, HostProvider {

    /**
     * Static and shared by every instance; each constructed instance registers separately, so
     * several instances would apply the same update more than once with the same result.
     */
    private static String publicAccountHost;

    static {
        publicAccountHost = BrivoViaClientApplication.getInstance().getString(R.string.public_account_server);
        publicAccountHost = FlexConfig.getStringOrDefault("native_domain_biz_public_account",
                publicAccountHost);
    }

    public PublicAccountHostProvider() {
        FrameworkFacade.getInstance().getEnvironment().registerNotification(
                "base_biz_flex_param_changes",
                this);
    }

    @Override
    public final String getHost() {
        return getHost(0);
    }

    @Override
    public final String getHost(int type) {
        String host;
        String key;
        if (Logger.isDebug()) {
            key = "pref_setting_client_public_account_biz_api_host";
            // With no stored preference, the current static value is returned, so debug builds
            // without an override still follow flex updates.
            host = SettingsManager.getInstance().getPreferences().getString(key, publicAccountHost);
        } else {
            // Every branch yields publicAccountHost.
            switch (type) {
                case 0:
                    host = publicAccountHost;
                    break;
                default:
                    host = publicAccountHost;
                    break;
            }
        }

        return host;
    }

    @Override
    public final String getDefaultHost() {
        return getHost(0);
    }

    @Override
    public final void onNotify(Notification notification) {
        if ("base_biz_flex_param_changes".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            String jsonString = bundle.getString("jsonObject");
            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                if (jsonObject.has("native_domain_biz_public_account")) {
                    publicAccountHost = jsonObject.getString("native_domain_biz_public_account");
                }

            } catch (JSONException e) {
                // A payload that fails to parse leaves the host unchanged.
                Logger.warn(e);
            }
        }
    }
}
