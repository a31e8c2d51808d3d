/*
 * Key listener for the ucid login page that starts a login on the first key-down of Enter,
 * ignoring repeats, key-ups and other keys.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class LoginEnterKeyClearListener implements View.OnKeyListener {
    final AccountUcidLoginDialogPage dialogPage;

    public LoginEnterKeyClearListener(AccountUcidLoginDialogPage ucidLoginDialogPage) {
        this.dialogPage = ucidLoginDialogPage;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0 || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        AccountUcidLoginDialogPage.triggerLogin(this.dialogPage);
        // False is returned even after the login starts, so the view still receives the Enter
        // event and runs its own handling too.
        return false;
    }
}
