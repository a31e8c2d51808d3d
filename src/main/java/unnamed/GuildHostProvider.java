/*
 * Supplies the guild service host. The static initializer takes a string resource, overridden by
 * the flex config key when it is set. Each constructed instance registers for flex change
 * notifications, and onNotify overwrites the shared static value. In debug builds getHost returns
 * a stored preference, falling back to that value.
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
 * 参考[ HostProviderFactory]
 */
public final class GuildHostProvider implements INotify, HostProvider {

    /**
     * Shared by all instances; the last notification carrying the guild key decides it.
     */
    private static String guildHost;

    static {
        guildHost = BrivoViaClientApplication.getInstance().getString(R.string.guild_server_host);
        guildHost = FlexConfig.getStringOrDefault("native_domain_biz_guild", guildHost);
    }

    public GuildHostProvider() {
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
            key = "pref_setting_client_guild_api_host";
            // With no stored preference, the current guildHost is returned, so debug builds still
            // follow flex updates.
            host = SettingsManager.getInstance().getPreferences().getString(key, guildHost);

        } else {
            // Both branches yield guildHost, so the type argument never changes the result.
            switch (type) {
                case 0:
                    host = guildHost;
                    break;
                default:
                    host = guildHost;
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

                if (jsonObject.has("native_domain_biz_guild")) {
                    guildHost = jsonObject.getString("native_domain_biz_guild");
                }
            } catch (JSONException e) {
                // A payload that fails to parse leaves guildHost unchanged.
                Logger.warn(e);
            }
        }
    }
}
