/*
 * Watches the test dialog's input. After every edit it looks up the fragment's OK button and
 * disables it, whatever the text now holds; the other two hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;

/**
 * The test dialog's OK button is enabled only while the input equals the test entry code. That code is not in
 * this checkout and none is made up here, so OK stays disabled.
 */
public final class EnableOnMatchTextWatcher implements TextWatcher {
    final SettingsFragment fragment;

    public EnableOnMatchTextWatcher(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The OK button exists only once the dialog has been shown.
        if (SettingsFragment.getOkButton(fragment) != null) {
            // The argument is always false, so no edit can turn OK on through this watcher.
            SettingsFragment.getOkButton(fragment).setEnabled(false);
        }
    }
}
