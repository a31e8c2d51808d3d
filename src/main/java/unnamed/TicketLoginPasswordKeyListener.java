/*
 * Starts ticket login when Enter is first pressed, through the page's triggerLogin.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

public final class TicketLoginPasswordKeyListener implements android.view.View.OnKeyListener {
    final AccountTicketLoginDialogPage page;

    public TicketLoginPasswordKeyListener(AccountTicketLoginDialogPage accountticketlogindialogpage) {
        page = accountticketlogindialogpage;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        // Returning true consumes the first
        // press only.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getRepeatCount() == 0 && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountTicketLoginDialogPage.triggerLogin(page);
            return true;
        } else {
            // Other keys, key-up events and the repeats of a held Enter return false, so typing in
            // the field works as usual.
            return false;
        }
    }
}
