/*
 * Handles the upgrade dialog's buttons. 立即更新 reads the URL stored in the dialog's tag and starts
 * UpgradeService to download it in the background. 关闭 sets the reject and last-check times and
 * logs the cancel stat.
 */
package unnamed;

import android.content.Intent;

import cn.brivovia.gamemanager.system.service.UpgradeService;

final class UpgradeDialogCallback implements UpgradeDialog.DialogListener {

    final UpgradeChecker checker;

    UpgradeDialogCallback(UpgradeChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onPositiveClick() {
        // With a null tag the click has no effect: no service starts and no stat is logged.
        if (checker.updateDialog.tag != null) {
            String downloadUrl = (String) checker.updateDialog.tag;

            Intent service = new Intent(checker.context, UpgradeService.class);
            service.putExtra("appUrl", downloadUrl);
            checker.context.startService(service);

            ToastUtil.showToast("启动后台下载...");

            StatManager.getInstance().recordStatKey("btn_selfupgrade`zcgxdhk`"
                + InstalledPackageHelper.getVersionName(checker.context) + "`");
        }
    }

    @Override
    public final void onNegativeClick() {
        SimpleDataManager simpleDataManager = SettingsManager.getInstance().getPreferences();
        // Writes the same two timestamps as LatestVersionDialogCallback, both set to the current
        // time.
        simpleDataManager.putLong("pref_last_reject_upgrade_timestamp", System.currentTimeMillis());
        simpleDataManager.putLong("pref_last_check_version_timestamp", System.currentTimeMillis());

        StatManager.getInstance().recordStatKey("btn_cancel`zcgxdhk`"
            + InstalledPackageHelper.getVersionName(checker.context) + "`");//点击取消
    }
}
