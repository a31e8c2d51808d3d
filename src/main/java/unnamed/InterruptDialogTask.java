/*
 * On the main thread, shows a dialog that names the image that stopped the upload and gives the
 * reason, and wires its buttons to InterruptDialogCallback.
 */
package unnamed;

import jiuyou.gx.R;

final class InterruptDialogTask implements Runnable {
    final ThemePublisher owner;
    final int index;
    final String message;

    InterruptDialogTask(ThemePublisher execSubmitter, int successCount, String defaultMsg) {
        owner = execSubmitter;
        // Holds the list position passed by the caller; InterruptDialogCallback reads it to find
        // the image to drop.
        index = successCount;
        message = defaultMsg;
    }

    @Override
    public final void run() {
        // The dialog needs a live activity; if the activity is gone or finishing, nothing is shown
        // and the upload stays stopped.
        if (owner.activity == null || owner.activity.isFinishing()) {
            return;
        }
        MessageBoxDialog dialog = new MessageBoxDialog(owner.activity, true);
        dialog.setTitle(owner.app.getString(R.string.cancel_spoke_tips));
        dialog.setMessageTag("EXIT");
        dialog.setPositiveText(owner.app.getString(R.string.forum_img_interrupt_confirm));//继续发表
        dialog.setNegativeText(owner.app.getString(R.string.forum_img_interrupt_goback)); //返回修改
        // The shown number is index + 1 + currentIndex, the same number InterruptDialogCallback
        // uses to strip that image's tag.
        dialog.setMessageHtml(owner.app
                .getString(R.string.forum_img_interrupt_tips, index + 1 + owner.currentIndex, message));

        dialog.callback = new InterruptDialogCallback(this);
        dialog.showWithOptions(true, false);
    }
}
