/*
 * Click listener for a SingleButtonDialog's button: it runs the dialog's callback if one is set,
 * then dismisses the dialog.
 */
package unnamed;

import android.view.View;

final class SingleButtonClickListener implements View.OnClickListener {
    final SingleButtonDialog dialog;

    SingleButtonClickListener(SingleButtonDialog singleButtonDialog) {
        dialog = singleButtonDialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.callback != null) {
            // The boolean from onConfirm is ignored, and any dismiss failure is only logged.
            dialog.callback.onConfirm();
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
