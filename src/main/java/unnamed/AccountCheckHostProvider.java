/*
 * Supplies a single account-check host for every call, whatever the type argument. The static
 * initializer starts from a string resource and lets the flex config entry override it. Each
 * instance registers for flex change notifications, and onNotify replaces the shared value when
 * the changed JSON carries the same key.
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
public final class AccountCheckHostProvider implements INotify, HostProvider {

    /**
     * Static, so all instances and all three getters share it; a notification received by any
     * instance updates it for all of them.
     */
    private static String accountCheckHost;

    static {
        accountCheckHost = BrivoViaClientApplication.getInstance().getString(R.string.account_check_server);
        accountCheckHost = FlexConfig.getStringOrDefault("native_domain_biz_account_check", accountCheckHost);
    }

    public AccountCheckHostProvider() {

        FrameworkFacade.getInstance().getEnvironment().registerNotification(
                "base_biz_flex_param_changes",
                this);
    }

    @Override
    public final String getHost() {
        return accountCheckHost;
    }

    @Override
    public final String getHost(int type) {
        return accountCheckHost;
    }

    @Override
    public final String getDefaultHost() {
        return accountCheckHost;
    }

    @Override
    public final void onNotify(Notification notification) {
        if ("base_biz_flex_param_changes".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            String jsonString = bundle.getString("jsonObject");

            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                // Payloads without this key leave the current host untouched.
                if (jsonObject.has("native_domain_biz_account_check")) {
                    accountCheckHost = jsonObject.getString("native_domain_biz_account_check");
                }
            } catch (JSONException e) {
                // A payload that fails to parse leaves the current host unchanged.
                Logger.warn(e);
            }
        }
    }
}
