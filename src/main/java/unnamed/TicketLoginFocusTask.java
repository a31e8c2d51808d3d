/*
 * Focuses the ticket-login page's phone field and opens the keyboard only while that field is
 * empty, so a number that is already filled in keeps the current focus as it is.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

public final class TicketLoginFocusTask implements Runnable {
    final AccountTicketLoginDialogPage page;

    public TicketLoginFocusTask(AccountTicketLoginDialogPage accountticketlogindialogpage) {
        page = accountticketlogindialogpage;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountTicketLoginDialogPage.getPhoneEditText(page).getText())) {
            UiHelper.focusAndShowKeyboard(AccountTicketLoginDialogPage.getPhoneEditText(page));
        }
    }
}
