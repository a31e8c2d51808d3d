/*
 * Runs on the main thread to show the owner's waiting dialog. On first use it creates the dialog
 * with a cancel listener and a button callback that both set the owner's cancelled flag. It then
 * sets the button and message text. Failures while building or showing the dialog are logged
 * rather than thrown.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.genericframework.basic.FrameworkFacade;

final class ShowDialogTask implements Runnable {
    final DownloadTask owner;

    ShowDialogTask(DownloadTask instance) {
        this.owner = instance;
    }

    @Override
    public final void run() {
        try {
            if (owner.dialog == null) {
                Activity ctx = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
                owner.dialog = new SingleButtonDialog(ctx);
                owner.dialog.setCancelable(true);
                owner.dialog.setOnCancelListener(new DownloadCancelListener(owner));
                owner.dialog.callback = new DownloadDialogListener(owner);
            }
            owner.dialog.confirmButton.setText("关闭");
            owner.dialog.messageView.setText("链接下载资源中...");
            try {
                owner.dialog.show();
            } catch (Exception e) {
                Logger.error(e);
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
    }
}
