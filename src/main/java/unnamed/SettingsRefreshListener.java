/*
 * Message-box callback for the settings page: every onResult, whatever its flag, makes the
 * fragment check the login state again, and a positive click does nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;

/**
 * As in every message box, the negative button confirms the logout and the positive one
 * cancels.
 */
public final class SettingsRefreshListener implements MessageBoxDialog.MessageBoxCallback {
    final SettingsFragment fragment;

    public SettingsRefreshListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean isChecked) {
        SettingsFragment.checkLoginState(fragment);
    }

    @Override
    public final void onPositiveClick() {
    }
}
