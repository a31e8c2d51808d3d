/*
 * Closes the action dialog on any button tap and calls the confirm callback only for the right
 * button.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

public final class BindStarDialogHandler implements DialogClickListener {
    final MessageDialog.ConfirmCallback confirmCallback;

    public BindStarDialogHandler(MessageDialog.ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public final void onClick(ActionDialog dialog, View view) {
        // Dismissal happens before onConfirm, so the dialog closes even if the callback throws.
        dialog.dismiss();
        switch (view.getId()) {
            case R.id.btn_right:
                confirmCallback.onConfirm();
                break;
        }
    }
}
