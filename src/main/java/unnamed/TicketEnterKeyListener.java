package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountTicketLoginFragment;

/**
 * Enter-key handler that starts a ticket login.
 */
public final class TicketEnterKeyListener implements View.OnKeyListener {
    final AccountTicketLoginFragment fragment;

    public TicketEnterKeyListener(AccountTicketLoginFragment accountTicketLoginFragment) {
        this.fragment = accountTicketLoginFragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the first ACTION_DOWN of Enter triggers a login, so a held key does not
        // send repeated logins.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountTicketLoginFragment.doSubmitLogin(this.fragment);
        }
        // The event is not consumed.
        return false;
    }
}
