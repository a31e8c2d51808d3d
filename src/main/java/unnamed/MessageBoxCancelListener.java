/*
 * When the dialog is cancelled, for example by the back key, calls MessageBoxActivity.forceCloseIm
 * for the owning activity.
 */
package unnamed;

import android.content.DialogInterface;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

public final class MessageBoxCancelListener implements DialogInterface.OnCancelListener {

    final MessageBoxActivity activity;

    public MessageBoxCancelListener(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MessageBoxActivity.forceCloseIm(activity);
    }
}
