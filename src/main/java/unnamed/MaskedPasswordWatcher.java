/*
 * TextWatcher on the ucid password field that keeps the page's stored password in step with the
 * field. When a saved password is being shown, any edit replaces the whole field with just the one
 * character typed. beforeTextChanged records where the edit began so onTextChanged can pick that
 * character out of the new text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class MaskedPasswordWatcher implements TextWatcher {
    final AccountUcidLoginDialogPage dialogPage;
    /**
     * Start offset of the current edit, written by beforeTextChanged and read by the next
     * onTextChanged.
     */
    private int lastStart;

    public MaskedPasswordWatcher(AccountUcidLoginDialogPage ucidLoginDialogPage) {
        this.dialogPage = ucidLoginDialogPage;
        this.lastStart = 0;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        this.lastStart = start;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charseq, int start, int before, int lengthAfter) {
        EditText editPassword = AccountUcidLoginDialogPage.getPasswordEditText(this.dialogPage);
        if (AccountUcidLoginDialogPage.isPasswordSaved(this.dialogPage)) {
            // Editing the masked saved password replaces it with the newly typed character
            editPassword.removeTextChangedListener(this);
            try {
                // Example: with a 10-character mask, typing "a" at the end gives start 10 and a
                // new length of 11, so the field becomes "a" with the cursor after it. Backspace
                // at the end gives start 9 and a new length of 9, so the field is cleared.
                if (this.lastStart >= charseq.length()) {
                    editPassword.setText("");
                } else {
                    editPassword.setText(String.valueOf(charseq.charAt(this.lastStart)));
                    editPassword.setSelection(1);
                }
            } catch (Exception e) {
            }
            editPassword.addTextChangedListener(this);
        } else {
            // With no saved password, the page's password follows the full field text on every
            // change.
            AccountUcidLoginDialogPage.setPassword(this.dialogPage, charseq.toString());
        }
        // This argument is the number of characters inserted by this change, not the text length.
        // Any single keystroke or deletion therefore clears the saved flag, and later edits take
        // the branch above.
        if (lengthAfter <= 1) {
            this.dialogPage.passwordSaved = false;
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }
}
