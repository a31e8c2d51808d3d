/*
 * Finishes the MessageBoxActivity when the dialog it is attached to is dismissed, whatever caused
 * the dismissal.
 */
package unnamed;

import android.content.DialogInterface;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

public final class DismissCloseListener implements DialogInterface.OnDismissListener {

    final MessageBoxActivity activity;

    public DismissCloseListener(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
