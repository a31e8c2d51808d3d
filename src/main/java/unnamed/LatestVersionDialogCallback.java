/*
 * Callback for the 已经是最新版本 dialog: confirming it sets both the last-rejected-upgrade and
 * last-checked-version times to now, just as declining an offered upgrade does; the result
 * callback is ignored.
 */
package unnamed;

final class LatestVersionDialogCallback implements MessageBoxDialog.MessageBoxCallback {
    final UpgradeChecker checker;

    LatestVersionDialogCallback(UpgradeChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onResult(boolean cancel) {
    }

    @Override
    public final void onPositiveClick() {
        SimpleDataManager simpleDataManager = SettingsManager.getInstance().getPreferences();
        simpleDataManager.putLong("pref_last_reject_upgrade_timestamp", System.currentTimeMillis());
        simpleDataManager.putLong("pref_last_check_version_timestamp", System.currentTimeMillis());
    }
}
