/*
 * Close-button handler set by MessageDialog.Builder.setCloseListener. It calls the confirm
 * callback and then dismisses the builder's dialog; if the callback throws, the dismiss does not
 * happen.
 */
package unnamed;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    final MessageDialog.Builder builder;
    final MessageDialog.ConfirmCallback callback;

    ConfirmClickListener(MessageDialog.Builder builder, MessageDialog.ConfirmCallback listener) {
        this.builder = builder;
        this.callback = listener;
    }

    @Override
    public void onClick(View v) {
        this.callback.onConfirm();
        this.builder.dialog.dismiss();
    }

}
