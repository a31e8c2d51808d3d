/*
 * Back listener for the settings title bar; a back click goes straight to the fragment's
 * onBackPressed.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;

/**
 * The settings title bar's back button leaves the page.
 */
public final class SettingsBackHandler extends BaseBackListener {
    final SettingsFragment fragment;

    public SettingsBackHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
