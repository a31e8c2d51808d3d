/*
 * Starts login on the ticket-login page through triggerLogin when Enter is first pressed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

public final class TicketLoginKeyListener implements android.view.View.OnKeyListener {
    final AccountTicketLoginDialogPage page;

    public TicketLoginKeyListener(AccountTicketLoginDialogPage accountticketlogindialogpage) {
        page = accountticketlogindialogpage;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        // A repeat count of 0 makes one press
        // trigger a single login.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getRepeatCount() == 0 && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountTicketLoginDialogPage.triggerLogin(page);
            // true marks the event consumed, so the view does no Enter handling of its own; all
            // other key events return false and are handled normally.
            return true;
        } else {
            return false;
        }
    }
}
