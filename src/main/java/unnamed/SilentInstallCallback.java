/*
 * Saves the user's silent install choice. A result reports "y" and stores true, and a positive
 * click reports "n" and stores false. Both report under the same stat keys.
 */
package unnamed;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

import org.json.JSONObject;

public final class SilentInstallCallback implements MessageBoxDialog.MessageBoxCallback {

    final MessageBoxActivity activity;

    public SilentInstallCallback(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean result) {
        // The boolean result is not read, so any result stores true.
        StatReporter.reportJsonEvent((JSONObject) null, "btn_silentinstall", "scxz_jmaz", "y", (String) null);
        // 记录值
        SettingsManager.getInstance().getPreferences().putBoolean("silent_install", true);

    }

    @Override
    public final void onPositiveClick() {
        StatReporter.reportJsonEvent((JSONObject) null, "btn_silentinstall", "scxz_jmaz", "n", (String) null);
        SettingsManager.getInstance().getPreferences().putBoolean("silent_install", false);
    }

}
