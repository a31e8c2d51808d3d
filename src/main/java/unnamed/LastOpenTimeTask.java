/*
 * Stores the current time in milliseconds under pref_last_open_client; LauncherController runs it
 * on a background executor when APP_START_INIT first marks start-up active.
 */
package unnamed;

final class LastOpenTimeTask implements Runnable {
    final LauncherController controller;

    LastOpenTimeTask(LauncherController launcherController) {
        this.controller = launcherController;
    }

    @Override
    public final void run() {
        SettingsManager.getInstance().getPreferences().putLong("pref_last_open_client", System.currentTimeMillis());
    }
}
