/*
 * Logout callback that holds the settings fragment and calls its popIfForeground as soon as
 * onLogout is reported.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;

/**
 * Leaves the settings page once the logout has cleared the account.
 */
public final class SettingsLogoutCallback implements LogoutCallback {
    final SettingsFragment fragment;

    public SettingsLogoutCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLogout() {
        fragment.popIfForeground();
    }
}
