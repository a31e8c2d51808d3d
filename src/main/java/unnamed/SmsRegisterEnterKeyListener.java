/*
 * Key listener on the SMS-code register page that calls the page's performLogin when Enter is
 * pressed. It returns true only for that press, so other keys pass through to the view.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

public final class SmsRegisterEnterKeyListener implements View.OnKeyListener {
    final AccountSMSCodeRegisterDialogPage page;

    public SmsRegisterEnterKeyListener(final AccountSMSCodeRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        boolean handled = false;
        // First ACTION_DOWN of KEYCODE_ENTER only, so one press triggers once.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            handled = true;
            AccountSMSCodeRegisterDialogPage.performLogin(page);
        }
        return handled;
    }
}
