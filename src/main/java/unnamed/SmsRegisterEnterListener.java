/*
 * Key listener on the SMS code registration page that submits the registration when Enter goes
 * down. A zero repeat count means holding the key submits once, and returning false lets the view
 * still handle the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

public final class SmsRegisterEnterListener implements View.OnKeyListener {
    final AccountSMSCodeRegisterFragment fragment;

    public SmsRegisterEnterListener(AccountSMSCodeRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Enter key pressed once
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountSMSCodeRegisterFragment.doSubmitRegister(this.fragment);
        }

        return false;
    }
}
