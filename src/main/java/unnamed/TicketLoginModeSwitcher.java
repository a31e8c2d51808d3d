package unnamed;

import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

import jiuyou.gx.R;

public final class TicketLoginModeSwitcher implements Runnable {
    final AccountTicketLoginDialogPage dialogPage;
    final boolean showCaptcha;

    public TicketLoginModeSwitcher(AccountTicketLoginDialogPage ticketLoginDialogPage, boolean z) {
        this.dialogPage = ticketLoginDialogPage;
        this.showCaptcha = z;
    }

    @Override
    public final void run() {
        if (!this.showCaptcha) {
            this.dialogPage.findViewSafe(R.id.account_login_info).setVisibility(0);
            this.dialogPage.findViewSafe(R.id.account_ticket_enter_dialog).setVisibility(0);
            ((Button) this.dialogPage.findViewSafe(R.id.account_ticketlogin_login_button)).setText(AccountTicketLoginDialogPage.getContextApplication(this.dialogPage).getString(R.string.login_immediately));
            AccountTicketLoginDialogPage.getCaptchaLayout(this.dialogPage).setVisibility(8);
            return;
        }
        this.dialogPage.findViewSafe(R.id.account_login_info).setVisibility(8);
        this.dialogPage.findViewSafe(R.id.account_ticket_enter_dialog).setVisibility(8);
        ((Button) this.dialogPage.findViewSafe(R.id.account_ticketlogin_login_button)).setText("提交");
        AccountTicketLoginDialogPage.getCaptchaLayout(this.dialogPage).setVisibility(0);
    }
}
