/*
 * Left-button handler set by MessageDialog.Builder.setLeftButtonConfirm. It runs the confirm
 * callback first and then dismisses the builder's dialog, so the callback fires before any dismiss
 * listener.
 */
package unnamed;

import android.view.View;

final class ConfirmDismissClickListener implements View.OnClickListener {

    final MessageDialog.Builder builder;
    final MessageDialog.ConfirmCallback callback;

    ConfirmDismissClickListener(MessageDialog.Builder builder, MessageDialog.ConfirmCallback listener) {
        this.builder = builder;
        this.callback = listener;
    }

    @Override
    public void onClick(View v) {
        this.callback.onConfirm();
        this.builder.dialog.dismiss();
    }

}
