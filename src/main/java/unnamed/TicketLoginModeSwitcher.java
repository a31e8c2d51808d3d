/*
 * Runnable that switches the ticket login page between its normal form and its captcha form. With
 * showCaptcha false, it shows the info area and the entry view, sets the login button text from
 * the login_immediately string, and hides the captcha layout. With true, it hides those views,
 * relabels the button, and shows the captcha layout. It changes views, so it must run on the main
 * thread.
 */
package unnamed;

import android.view.View;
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
        // Normal form: every view hidden by captcha mode is made visible again before the captcha
        // layout is hidden.
        if (!this.showCaptcha) {
            this.dialogPage.findViewSafe(R.id.account_login_info).setVisibility(View.VISIBLE);
            this.dialogPage.findViewSafe(R.id.account_ticket_enter_dialog).setVisibility(View.VISIBLE);
            ((Button) this.dialogPage.findViewSafe(R.id.account_ticketlogin_login_button)).setText(AccountTicketLoginDialogPage.getContextApplication(this.dialogPage).getString(R.string.login_immediately));
            AccountTicketLoginDialogPage.getCaptchaLayout(this.dialogPage).setVisibility(View.GONE);
            return;
        }
        // Captcha form hides both the info area and the entry view, leaving only the captcha
        // layout and the relabelled button in view.
        this.dialogPage.findViewSafe(R.id.account_login_info).setVisibility(View.GONE);
        this.dialogPage.findViewSafe(R.id.account_ticket_enter_dialog).setVisibility(View.GONE);
        ((Button) this.dialogPage.findViewSafe(R.id.account_ticketlogin_login_button)).setText("提交");
        AccountTicketLoginDialogPage.getCaptchaLayout(this.dialogPage).setVisibility(View.VISIBLE);
    }
}
