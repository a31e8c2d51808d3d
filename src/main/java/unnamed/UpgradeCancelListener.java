/*
 * Logs the btn_cancel stat with the current version name when the upgrade dialog is cancelled;
 * UpgradeDialogCallback.onNegativeClick records the same key.
 */
package unnamed;

import android.content.DialogInterface;

final class UpgradeCancelListener implements DialogInterface.OnCancelListener {
    final UpgradeChecker checker;

    UpgradeCancelListener(UpgradeChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        StatManager.getInstance().recordStatKey("btn_cancel`zcgxdhk`"
            + InstalledPackageHelper.getVersionName(checker.context) + "`");//点击取消
    }
}
