/*
 * Marks the owning download task as cancelled when its waiting dialog is cancelled, so later
 * main-thread steps skip their toast or download start.
 */
package unnamed;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final DownloadTask owner;

    DownloadCancelListener(DownloadTask instance) {
        this.owner = instance;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.cancelled = true;
    }
}
