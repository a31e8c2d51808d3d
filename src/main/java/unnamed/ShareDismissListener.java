/*
 * Marks the share handler as dismissed when its dialog closes, so ShareFinishTask skips the done
 * callback and the later switch to waiting.
 */
package unnamed;

import android.content.DialogInterface;

final class ShareDismissListener implements DialogInterface.OnDismissListener {
    final BaseShareHandler shareHandler;

    ShareDismissListener(BaseShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        shareHandler.shareState = BaseShareHandler.ShareState.STATE_DISMISSED;
    }
}
