/*
 * Text watcher for VerifyDialog that enables confirm while the code field is non-empty and
 * disables it otherwise, re-checking on every change; it reads the dialog's field rather than the
 * callback arguments.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class VerifyInputWatcher implements TextWatcher {
    final VerifyDialog dialog;

    VerifyInputWatcher(VerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (dialog.verifyInput.getText().length() > 0) {
            dialog.confirmButton.setEnabled(true);
        } else {
            dialog.confirmButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
