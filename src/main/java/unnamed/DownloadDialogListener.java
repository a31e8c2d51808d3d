/*
 * Handles the dialog's single button by flagging the owning download task as cancelled and
 * returning true.
 */
package unnamed;

final class DownloadDialogListener implements SingleButtonDialog.SingleButtonCallback {
    final DownloadTask owner;

    DownloadDialogListener(DownloadTask instance) {
        this.owner = instance;
    }

    @Override
    public final boolean onConfirm() {
        owner.cancelled = true;
        return true;
    }
}
