/*
 * Starts the background download when its positive action runs: it passes the URL to
 * UpgradeService as the "appUrl" extra, records a statistic and shows a toast. Its negative action
 * records a statistic and stores the time of the rejection. statTag holds the version name passed
 * in by UpgradeController.
 */
package unnamed;

import android.content.Intent;

import cn.brivovia.gamemanager.system.service.UpgradeService;

final class UpgradeDialogNegativeListener implements UpgradeDialog.DialogListener {
    final UpgradeController controller;
    final String statTag;
    final String downloadUrl;

    UpgradeDialogNegativeListener(UpgradeController controller, String statTag, String downloadUrl)
    {
        this.controller = controller;
        this.statTag = statTag;
        this.downloadUrl = downloadUrl;
    }

    public final void onPositiveClick() {
        StatManager.getInstance().recordStatKey("btn_selfupgrade`zcgxdhk`" + statTag + "`");
        Intent service = new Intent(controller.context, UpgradeService.class);
        service.putExtra("appUrl", downloadUrl);
        // Uses the controller's application context, so the service starts without a current
        // activity.
        controller.context.startService(service);
        ToastUtil.showToast("启动后台下载...", 0, 0);
    }

    public final void onNegativeClick() {
        StatManager.getInstance().recordStatKey("btn_cancel`zcgxdhk`" + statTag + "`");
        // The rejection time is stored as epoch milliseconds.
        SettingsManager.getInstance().getPreferences().putLong("pref_last_reject_upgrade_timestamp", System.currentTimeMillis());
    }

}
