package unnamed;

import android.view.View;

/**
 * Closes the bind prompt without binding.
 */
final class CancelClickListener2 implements View.OnClickListener {
    final MessageBoxDialog dialog;

    CancelClickListener2(final MessageBoxDialog messageBoxDialog) {
        this.dialog = messageBoxDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
