/*
 * Timer tick that only calls the page's postResendCountdown. TimerTask.run executes on the Timer's
 * own thread, not the main thread.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

import java.util.TimerTask;

public final class SmsResendTimerTask extends TimerTask {
    final AccountSMSCodeLoginDialogPage page;

    public SmsResendTimerTask(final AccountSMSCodeLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        AccountSMSCodeLoginDialogPage.postResendCountdown(page);
    }
}
