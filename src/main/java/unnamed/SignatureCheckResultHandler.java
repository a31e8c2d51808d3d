/*
 * Main-thread continuation of SignatureCheckTask that clears the spinner and acts on the
 * comparison result. Only -1 stops the install: it opens a conflict dialog whose
 * ConflictDialogListener uninstalls the existing package. 1 and every other value go straight to
 * the system installer.
 */
package unnamed;

import android.app.Activity;

final class SignatureCheckResultHandler implements Runnable {
    final SignatureCheckTask task;
    final int result;

    SignatureCheckResultHandler(SignatureCheckTask signatureCheckTask, int i) {
        this.task = signatureCheckTask;
        this.result = i;
    }

    @Override
    public final void run() {
        // Dismissed before branching, so the spinner from AppActionController never outlives the
        // check, whichever case runs.
        this.task.adapterHelper.dismissSpinning(this.task.controller.getEnvironment().getCurrentActivity());
        switch (this.result) {
            case -1:
                DialogManager adapterHelper = this.task.adapterHelper;
                ConflictDialogListener conflictDialogListener = new ConflictDialogListener(this);
                Activity currentActivity = this.task.controller.getEnvironment().getCurrentActivity();
                // The dialog is stored on the shared DialogManager, replacing any messageDialog it
                // held before.
                adapterHelper.messageDialog = new MessageBoxDialog(currentActivity);
                adapterHelper.messageDialog.setTitle("版本升级");
                adapterHelper.messageDialog.setPositiveText("取消");
                adapterHelper.messageDialog.setNegativeText("确定");
                adapterHelper.messageDialog.setMessageHtml("当前安装包与现有安装包签名冲突,请卸载现有安装包后再安装.");
                adapterHelper.messageDialog.setMessageTag("REMOVEAPP");
                adapterHelper.messageDialog.callback = conflictDialogListener;
                adapterHelper.messageDialog.showWithOptions(true, false);
                return;
            case 1:
                AppNavigator.installApk(this.task.controller.getEnvironment().getCurrentActivity(), this.task.downloadRecord.appDestPath);
                return;
            default:
                AppNavigator.installApk(this.task.controller.getEnvironment().getCurrentActivity(), this.task.downloadRecord.appDestPath);
                return;
        }
    }
}
