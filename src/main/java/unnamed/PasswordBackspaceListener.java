/*
 * Key listener on the ucid password field that discards a saved password on the first key-down of
 * the delete key, clearing the flag and the password text together.
 */
package unnamed;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class PasswordBackspaceListener implements View.OnKeyListener {
    final AccountUcidLoginDialogPage dialogPage;

    public PasswordBackspaceListener(AccountUcidLoginDialogPage ucidLoginDialogPage) {
        this.dialogPage = ucidLoginDialogPage;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.i("zl", "mPasswordEditText onkey call");
        // Only the first key-down of a key other than back is examined; back, repeats and key-ups
        // skip straight to returning false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            if (event.getKeyCode() != KeyEvent.KEYCODE_DEL) {
                return false;
            }
            // The flag is cleared before the text is emptied, so the page no longer treats the
            // field as holding a saved password.
            if (this.dialogPage.passwordSaved) {
                this.dialogPage.passwordSaved = false;
                this.dialogPage.setPasswordText("");
            }
        }
        // Always returns false, so the key event still reaches the field.
        return false;
    }
}
