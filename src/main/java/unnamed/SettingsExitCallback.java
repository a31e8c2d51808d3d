/*
 * A login-result callback built with the account info; on a successful result it calls
 * popIfForeground on the settings fragment, and on a failed result the page stays as it is.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;

import org.json.JSONObject;

/**
 * After the change-account login: once another account is logged in, the settings page is left.
 */
public final class SettingsExitCallback extends ViewCallbackBase {
    final SettingsFragment fragment;

    public SettingsExitCallback(SettingsFragment fragment, LoginInfo accountInfo) {
        super(accountInfo);
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean success, String json, JSONObject jo) {
        if (success) {
            fragment.popIfForeground();
        }
    }
}
