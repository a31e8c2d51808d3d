/*
 * Supplies IM endpoints. A business host is returned through the HostProvider methods, and chat
 * and dispatch host and port pairs through static getters. All five values are read from resources
 * when the class loads, and then a flex config key overrides the business host. In debug builds
 * each getter prefers a stored preference, falling back to the loaded value. Flex change
 * notifications go to ImNotifyTask on a thread pool, and it updates only the business host.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

/**
 * 参考[ HostProviderFactory]
 */
public final class ImHostProvider implements INotify, HostProvider {

    /**
     * Package-visible so ImNotifyTask can assign it when a flex change arrives.
     */
    static String bizHost;
    /**
     * Chat and dispatch endpoints come only from resources and debug preferences; flex changes
     * never touch them.
     */
    private static String chatHost;
    private static int chatPort;
    private static String dispatchHost;
    private static int dispatchPort;

    static {
        bizHost = BrivoViaClientApplication.getInstance().getString(R.string.im_biz_server_host);
        chatHost = BrivoViaClientApplication.getInstance().getString(R.string.im_chat_server_host);
        chatPort = BrivoViaClientApplication.getInstance().getResources().getInteger(R.integer.im_chat_server_port);
        dispatchHost = BrivoViaClientApplication.getInstance().getString(R.string.im_dispatch_server_host);
        dispatchPort = BrivoViaClientApplication.getInstance().getResources().getInteger(R.integer.im_dispatch_server_port);
        bizHost = FlexConfig.getStringOrDefault("native_domain_biz_im", bizHost);
    }

    public ImHostProvider() {
        FrameworkFacade.getInstance().getEnvironment().registerNotification(
                "base_biz_flex_param_changes",
                this);
    }

    public static int getChatPort() {
        int value = chatPort;
        // Example: in a debug build with no stored port, the resource port is returned unchanged;
        // release builds never read the preference.
        if (Logger.isDebug()) {
            String key = "pref_setting_client_im_port_api_host";
            value = SettingsManager.getInstance().getPreferences().getInt(key, chatPort);
        }

        return value;
    }

    public static String getChatHost() {
        String host = chatHost;
        if (Logger.isDebug()) {
            String key = "pref_setting_client_im_chat_api_host";
            host = SettingsManager.getInstance().getPreferences().getString(key, chatHost);
        }

        return host;
    }

    public static String getDispatchHost() {
        String sHost = dispatchHost;
        if (Logger.isDebug()) {
            String key = "pref_setting_client_ds_api_host";
            sHost = SettingsManager.getInstance().getPreferences().getString(key, dispatchHost);
        }

        return sHost;
    }

    public static int getDispatchPort() {
        int iPort = dispatchPort;
        if (Logger.isDebug()) {
            String key = "pref_setting_client_ds_port_api_host";
            iPort = SettingsManager.getInstance().getPreferences().getInt(key, dispatchPort);
        }

        return iPort;
    }

    @Override
    public final String getHost() {
        return getHost(0);
    }

    @Override
    public final String getHost(int type) {
        String host;
        String key;
        // The debug preference applies for any type; outside debug the type makes no difference
        // either.
        if (Logger.isDebug()) {
            key = "pref_setting_client_im_biz_api_host";
            host = SettingsManager.getInstance().getPreferences().getString(key, bizHost);
        } else {
            switch (type) {
                case 0:
                    host = bizHost;
                    break;
                default:
                    host = bizHost;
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
        //异步开启
        ThreadPools.execute(new ImNotifyTask(this, notification));
    }
}
