/*
 * Submits the SMS-send form of AccountSMSCodeSendFragment when Enter is pressed in the view this
 * listener is attached to.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountSMSCodeSendFragment;

public final class SmsCodeSendEnterKeyListener implements View.OnKeyListener {
    final AccountSMSCodeSendFragment fragment;

    public SmsCodeSendEnterKeyListener(AccountSMSCodeSendFragment accountSMSCodeSendFragment) {
        this.fragment = accountSMSCodeSendFragment;
    }

    /**
     * Only ACTION_DOWN is matched, so the key-up of the same press does not submit a second time.
     */
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Checking for no repeat means holding the
        // key sends only once.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // The static helper takes the fragment explicitly.
            AccountSMSCodeSendFragment.doSubmitSms(this.fragment);
        }
        // Returning false lets the key still reach the view.
        return false;
    }
}
