/*
 * Click listener holding one MessageBoxDialog; a click calls cancel on it, and no binding is done.
 */
package unnamed;

import android.view.View;

/**
 * Closes the bind prompt without binding.
 */
final class BindPhonePromptCloseClickListener implements View.OnClickListener {
    final MessageBoxDialog dialog;

    BindPhonePromptCloseClickListener(final MessageBoxDialog messageBoxDialog) {
        this.dialog = messageBoxDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
