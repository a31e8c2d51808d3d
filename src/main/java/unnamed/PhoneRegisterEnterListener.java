/*
 * Key listener on the phone registration page that asks the fragment to send the SMS code when
 * Enter goes down. A zero repeat count means holding the key sends once, and returning false lets
 * the view still handle the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountPhoneRegisterFragment;

public final class PhoneRegisterEnterListener implements View.OnKeyListener {
    final AccountPhoneRegisterFragment fragment;

    public PhoneRegisterEnterListener(AccountPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Enter key pressed once
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountPhoneRegisterFragment.callSendSmsCode(this.fragment);
        }

        return false;
    }
}
