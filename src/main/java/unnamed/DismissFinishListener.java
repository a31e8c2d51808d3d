/*
 * Listens for the dialog's dismissal and finishes the owning MessageBoxActivity in response,
 * whatever caused it.
 */
package unnamed;

import android.content.DialogInterface;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

public final class DismissFinishListener implements DialogInterface.OnDismissListener {

    final MessageBoxActivity activity;

    public DismissFinishListener(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
