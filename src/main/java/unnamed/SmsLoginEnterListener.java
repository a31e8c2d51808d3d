/*
 * Key listener on the SMS login page that starts login with the entered code when Enter goes down.
 * A zero repeat count means holding the key submits once, and returning false lets the view still
 * handle the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

public final class SmsLoginEnterListener implements View.OnKeyListener {
    final AccountSMSCodeLoginFragment fragment;

    public SmsLoginEnterListener(AccountSMSCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Enter key pressed once
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountSMSCodeLoginFragment.callLoginWithSmsCode(this.fragment);
        }

        return false;
    }
}
