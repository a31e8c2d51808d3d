package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;

/**
 * Sends the SMS code when Enter is pressed in the phone register dialog.
 */
public final class PhoneRegisterEnterKeyListener implements View.OnKeyListener {
    final AccountPhoneRegisterDialogPage page;

    public PhoneRegisterEnterKeyListener(final AccountPhoneRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        boolean handled = false;
        // Acts only on the first ACTION_DOWN of KEYCODE_ENTER, so key repeat and the
        // key-up event do not send twice.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            handled = true;
            AccountPhoneRegisterDialogPage.triggerSendSms(page);
        }

        return handled;
    }
}
