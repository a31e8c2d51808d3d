/*
 * Acts on an available upgrade after the checker's delay. For a manual check it fills in and shows
 * the reusable upgrade dialog, keeping the download URL in the dialog's tag for
 * UpgradeDialogCallback to read. Otherwise it starts UpgradeService with the URL under appUrl,
 * shows a toast and records the self-upgrade stat.
 */
package unnamed;

import android.content.Intent;

import cn.brivovia.gamemanager.system.service.UpgradeService;

final class ShowUpgradeDialogTask implements Runnable {
    final UpgradeChecker checker;
    final String description;
    final String downloadUrl;
    final String versionName;
    final long size;
    final String uploadTime;

    ShowUpgradeDialogTask(UpgradeChecker checker, String description, String downloadUrl,
        String versionName, long size, String uploadTime) {
        this.checker = checker;
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.versionName = versionName;
        this.size = size;
        this.uploadTime = uploadTime;
    }

    @Override
    public final void run() {
        checker.loadingDialog.dismissWithAnimation();
        // checkUpgrade sets manualCheck before the request goes out, so it matches the check that
        // produced this result.
        if (checker.manualCheck) {
            if (checker.updateDialog == null) {
                checker.updateDialog = new UpgradeDialog(checker.context);
            }
            checker.updateDialog.setTitle("版本更新");
            checker.updateDialog.setButton2Text("关闭");
            checker.updateDialog.setButton1Text("立即更新");
            checker.updateDialog.setVersionInfo(versionName, size);
            checker.updateDialog.setPublishTime(uploadTime);
            checker.updateDialog.setMessageText(description);

            // Read back and cast to String when 立即更新 is pressed; reusing the dialog overwrites any
            // earlier URL.
            checker.updateDialog.tag = downloadUrl;

            checker.updateDialog.setCancelable(true);
            checker.updateDialog.setOnCancelListener(new UpgradeCancelListener(checker));

            // Callback start
            checker.updateDialog.listener = new UpgradeDialogCallback(checker);
            // Callback end

            checker.updateDialog.displayDialog();
        } else {
            // The background path matches UpgradeDialogCallback.onPositiveClick, so both routes
            // log the same stat key.
            Intent service = new Intent(checker.context, UpgradeService.class);
            service.putExtra("appUrl", downloadUrl);
            checker.context.startService(service);

            ToastUtil.showToast("启动后台下载...");

            StatManager.getInstance().recordStatKey("btn_selfupgrade`zcgxdhk`"
                + InstalledPackageHelper.getVersionName(checker.context) + "`");
        }
    }
}
