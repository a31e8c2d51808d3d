/*
 * Closes the action dialog on any button tap and calls the confirm callback only when the right
 * button was tapped.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

final class BindStarDialogListener implements DialogClickListener {
    final MessageDialog.ConfirmCallback confirmCallback;

    BindStarDialogListener(MessageDialog.ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public final void onClick(ActionDialog dialog, View view) {
        dialog.dismiss();
        switch (view.getId()) {
            // Every other view id only closes the dialog.
            case R.id.btn_right:
                confirmCallback.onConfirm();
                break;
        }
    }
}
