/*
 * Key listener on the SMS-login page that requests an SMS code when Enter is pressed. It returns
 * true only for that press, so every other key event reaches the view unchanged.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

public final class SmsLoginEnterKeyListenerCopy implements View.OnKeyListener {
    final AccountSMSCodeLoginDialogPage page;

    public SmsLoginEnterKeyListenerCopy(final AccountSMSCodeLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        boolean handled = false;
        // First ACTION_DOWN of KEYCODE_ENTER only, so one press sends one request.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            handled = true;
            AccountSMSCodeLoginDialogPage.performSendSmsCode(page);
        }
        return handled;
    }
}
