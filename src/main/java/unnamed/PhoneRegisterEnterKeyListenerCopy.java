/*
 * Key listener on the phone-register dialog that sends the SMS code when Enter is pressed. It
 * returns true only for the event it acts on.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;

public final class PhoneRegisterEnterKeyListenerCopy implements View.OnKeyListener {
    final AccountPhoneRegisterDialogPage page;

    public PhoneRegisterEnterKeyListenerCopy(final AccountPhoneRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        boolean handled = false;
        // First ACTION_DOWN of KEYCODE_ENTER only; repeats and key-up are passed on
        // unhandled.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            handled = true;
            AccountPhoneRegisterDialogPage.triggerSendSms(page);
        }

        // Returning false for any other key lets the view handle that key normally.
        return handled;
    }
}
