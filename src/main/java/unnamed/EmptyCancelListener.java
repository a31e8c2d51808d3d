/*
 * Ignores cancellation of the latest-version dialog: onCancel has no body, so dismissing the
 * dialog records nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    final UpgradeChecker checker;

    EmptyCancelListener(UpgradeChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onCancel(DialogInterface arg0) {
    }
}
