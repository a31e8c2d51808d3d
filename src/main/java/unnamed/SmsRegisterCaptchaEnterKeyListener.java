/*
 * Sends the SMS code of AccountSMSCodeRegisterDialogPage when Enter is pressed in the field it
 * listens to.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

/**
 * Enter on this register field sends the SMS code rather than triggering the login step.
 */
public final class SmsRegisterCaptchaEnterKeyListener implements View.OnKeyListener {
    final AccountSMSCodeRegisterDialogPage page;

    public SmsRegisterCaptchaEnterKeyListener(AccountSMSCodeRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        // Same rule as the other Enter listeners, written with the named KeyEvent constants.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Returning true consumes the press, unlike SmsCodeSendEnterKeyListener, so the field
            // does not also get the Enter key; any other key returns false and reaches the view.
            result = true;
            AccountSMSCodeRegisterDialogPage.performSendSmsCode(page);
        }
        return result;
    }
}
