/*
 * Performs one tick of the resend countdown on the SMS-login page. While seconds remain, it shows
 * them on the send button and decrements the count; at zero it stops the countdown.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

public final class SmsResendCountdownTask implements Runnable {
    final AccountSMSCodeLoginDialogPage page;

    public SmsResendCountdownTask(final AccountSMSCodeLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (AccountSMSCodeLoginDialogPage.getCountdownSeconds(page) > 0) {
            // For example, at 3 the button reads "重新发送(3)" and the count drops to 2, and the tick
            // that finds 0 stops the countdown.
            AccountSMSCodeLoginDialogPage.getSendCodeButton(page).setText(String.format("重新发送(%d)",
                    AccountSMSCodeLoginDialogPage.getCountdownSeconds(page)));
            AccountSMSCodeLoginDialogPage.decrementCountdown(page);
        } else {
            page.stopCountdown();
        }
    }
}
