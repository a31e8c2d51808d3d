package unnamed;

import android.content.DialogInterface;

final class ShareDismissListener implements DialogInterface.OnDismissListener {
    final ShareHandler2 shareHandler;

    ShareDismissListener(ShareHandler2 shareHandler) {
        this.shareHandler = shareHandler;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Checked by ShareFinishTask to skip onShareDone.
        shareHandler.shareState = ShareHandler2.ShareState.STATE_DISMISSED;
    }
}
