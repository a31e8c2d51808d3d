/*
 * Runs the upgrade download in the foreground when its positive action runs. It reuses the current
 * activity's progress dialog, makes it non-cancelable, and starts ApkDownloadTask with the
 * download URL. The negative action does nothing.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.FrameworkFacade;

final class UpgradeDialogPositiveListener implements UpgradeDialog.DialogListener {
    final UpgradeController controller;
    final String statTag;
    final String downloadUrl;

    UpgradeDialogPositiveListener(UpgradeController controller, String statTag, String downloadUrl)
    {
        this.controller = controller;
        this.statTag = statTag;
        this.downloadUrl = downloadUrl;
    }

    public final void onPositiveClick() {
        StatManager.getInstance().recordStatKey("btn_selfupgrade`qzgxdhk`" + statTag + "`");
        Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        // When the current activity isn't a BaseActivityWrapper, nothing happens, not even the
        // statistic-free steps below.
        if (activity instanceof BaseActivityWrapper) {
            final DialogManager helper = ((BaseActivityWrapper) activity).getHelper();
            String appUrl = downloadUrl;
            // The dialog is created once per helper and reused on later clicks.
            if (helper.progressDialog == null) {
                helper.progressDialog = new ProgressMessageDialog(activity);
            }
            if (appUrl == null) {
                // With no URL, only a toast is shown and the dialog is never displayed.
                ToastUtil.showToast("更新地址出错.");
            } else {
                helper.progressDialog.setCancelable(false);
                helper.progressDialog.show();
                ApkDownloadTask downloadTask = new ApkDownloadTask(activity, helper.progressDialog);
                // The task dismisses the dialog only after a successful download.
                downloadTask.execute(new String[] { appUrl });
            }
        }
    }

    @Override
    public final void onNegativeClick() {
    }

}
