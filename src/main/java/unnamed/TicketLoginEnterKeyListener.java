/*
 * Triggers the ticket-login page's login on a first Enter press without consuming the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

public final class TicketLoginEnterKeyListener implements android.view.View.OnKeyListener {
    final AccountTicketLoginDialogPage page;

    public TicketLoginEnterKeyListener(AccountTicketLoginDialogPage accountticketlogindialogpage) {
        page = accountticketlogindialogpage;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        // A held key triggers only once.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getRepeatCount() == 0 && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountTicketLoginDialogPage.triggerLogin(page);
        }
        // false is returned even after login is triggered, so the view's own Enter handling still
        // runs, unlike the listeners that return true.
        return false;
    }
}
