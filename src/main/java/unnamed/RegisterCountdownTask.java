/*
 * Timer tick for the registration page's resend countdown: each run forwards to the page's
 * postRefresh and does no view work of its own.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

import java.util.TimerTask;

public final class RegisterCountdownTask extends TimerTask {
    final AccountSMSCodeRegisterDialogPage page;

    public RegisterCountdownTask(AccountSMSCodeRegisterDialogPage accountsmscoderegisterdialogpage) {
        page = accountsmscoderegisterdialogpage;
    }

    @Override
    public final void run() {
        AccountSMSCodeRegisterDialogPage.postRefresh(page);
    }
}
