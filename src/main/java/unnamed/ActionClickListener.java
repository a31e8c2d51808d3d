/*
 * Click handler for the right button of a MessageDialog.Builder: it runs the caller's action and
 * then dismisses the builder's dialog.
 */
package unnamed;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

    final MessageDialog.Builder builder;
    final MessageDialog.ActionCallback callback;

    ActionClickListener(MessageDialog.Builder messageDialogBuilder, MessageDialog.ActionCallback actionCallback) {
        this.builder = messageDialogBuilder;
        this.callback = actionCallback;
    }

    @Override
    public void onClick(View v) {
        // The callback runs first, so if it throws, the dismiss below is never reached.
        this.callback.onAction();
        this.builder.dialog.dismiss();
    }

}
