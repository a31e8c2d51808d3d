/*
 * Builds and shows the download-path prompt on the framework's current activity when run, and
 * records a stat once it is shown. The callback is kept for DownloadPathDialogListener, which runs
 * it when the user chooses to continue.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

final class DownloadPathDialogTask implements Runnable {

    final DownloadSettingsManager.Callback callback;

    DownloadPathDialogTask(DownloadSettingsManager.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();

        CommonAlertView.Builder builder = new CommonAlertView.Builder(activity);
        // The left button reads as continue-download and the right as set-now; the listener acts
        // on the btn_left and btn_right ids.
        builder.setLeftButtonVisible(true)
                .setRightButtonVisible(true)
                .setLeftButtonText(activity.getResources().getString(R.string.txt_continue_download))
                .setRightButtonText(activity.getResources().getString(R.string.txt_now_setting));
        ActionDialog.ActionDialogBuilder actionDialogBuilder = new ActionDialog.ActionDialogBuilder(activity);

        actionDialogBuilder.contentView = builder.create();
        actionDialogBuilder.cancelable = true;
        actionDialogBuilder.showDivider = false;
        actionDialogBuilder.backgroundColorRes = R.color.transparent_00;
        actionDialogBuilder.clickListener = new DownloadPathDialogListener(this);
        actionDialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
        ActionDialog actionDialog = actionDialogBuilder.build();

        actionDialog.show();

        StatManager.getInstance().recordEventFull("dialog_downpathshow", "all_all", "", "");
    }
}
