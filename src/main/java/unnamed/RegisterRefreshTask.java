/*
 * Runs one step of the resend countdown: while seconds remain it shows them in the send button's
 * label and decrements the page's counter, and at zero or below it stops the countdown. With 3
 * left, the label shows 3 and the counter drops to 2; the fourth run finds 0 and stops.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

public final class RegisterRefreshTask implements Runnable {
    final AccountSMSCodeRegisterDialogPage page;

    public RegisterRefreshTask(AccountSMSCodeRegisterDialogPage accountsmscoderegisterdialogpage) {
        page = accountsmscoderegisterdialogpage;
    }

    @Override
    public final void run() {
        if (AccountSMSCodeRegisterDialogPage.getCountdownSeconds(page) <= 0) {
            page.stopCountdown();
            return;
        } else {
            // The count is read before the decrement, so the label shows this tick's value.
            AccountSMSCodeRegisterDialogPage.getSendCodeButton(page).setText(String.format("\u91CD\u65B0\u53D1\u9001(%d)", new Object[] {
                Integer.valueOf(AccountSMSCodeRegisterDialogPage.getCountdownSeconds(page))
            }));
            AccountSMSCodeRegisterDialogPage.decrementCountdown(page);
            return;
        }
    }
}
