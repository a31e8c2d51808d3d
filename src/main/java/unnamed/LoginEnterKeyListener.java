/*
 * Key listener for the ucid login page whose Enter handling depends on whether the captcha layout
 * is on screen.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class LoginEnterKeyListener implements View.OnKeyListener {
    final AccountUcidLoginDialogPage dialogPage;

    public LoginEnterKeyListener(AccountUcidLoginDialogPage ucidLoginDialogPage) {
        this.dialogPage = ucidLoginDialogPage;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // While the captcha layout is shown, Enter does not log in. It only drops a saved
            // password by clearing the flag and the password text, and the event is not consumed.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && AccountUcidLoginDialogPage.getCaptchaLayout(this.dialogPage).isShown()) {
                if (AccountUcidLoginDialogPage.isPasswordSaved(this.dialogPage)) {
                    this.dialogPage.passwordSaved = false;
                    this.dialogPage.setPasswordText("");
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                AccountUcidLoginDialogPage.triggerLogin(this.dialogPage);
                return true;
            }
        }
        // Repeats, key-ups and other keys fall through unconsumed.
        return false;
    }
}
