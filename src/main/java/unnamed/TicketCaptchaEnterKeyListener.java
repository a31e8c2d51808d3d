/*
 * Starts the ticket login on the captured fragment when Enter is pressed in the view that this
 * listener is attached to.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountTicketLoginFragment;

/**
 * A second Enter-key handler with the same behaviour, so the login also starts from another field.
 */
public final class TicketCaptchaEnterKeyListener implements View.OnKeyListener {
    final AccountTicketLoginFragment fragment;

    public TicketCaptchaEnterKeyListener(AccountTicketLoginFragment accountTicketLoginFragment) {
        this.fragment = accountTicketLoginFragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the first ACTION_DOWN of Enter triggers a login.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountTicketLoginFragment.doSubmitLogin(this.fragment);
        }
        // Returning false leaves the event unconsumed, so the view and any later handlers still
        // receive the Enter key.
        return false;
    }
}
