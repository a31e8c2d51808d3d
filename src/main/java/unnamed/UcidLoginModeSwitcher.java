/*
 * Runnable that switches the ucid login page between its account form and its captcha form, and
 * does nothing unless the page is resumed. With showing true, it hides the info area, account
 * layout and forgot-password link, relabels the login button and shows the captcha layout. With
 * false, it restores those views, sets the button text from the login_immediately string and hides
 * the captcha layout.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

import jiuyou.gx.R;

public final class UcidLoginModeSwitcher implements Runnable {
    final AccountUcidLoginDialogPage dialogPage;
    final boolean showing;

    public UcidLoginModeSwitcher(AccountUcidLoginDialogPage ucidLoginDialogPage, boolean z) {
        this.dialogPage = ucidLoginDialogPage;
        this.showing = z;
    }

    @Override
    public final void run() {
        // A post that arrives after the page has paused leaves every view unchanged.
        if (this.dialogPage.isResumed()) {
            if (this.showing) {
                // Captcha mode hides the account entry entirely, so only the captcha layout and
                // the relabelled button remain to act on.
                this.dialogPage.findViewSafe(R.id.account_login_info).setVisibility(View.GONE);
                this.dialogPage.findViewSafe(R.id.account_ucidlogin_accountlayout_relativelayout).setVisibility(View.GONE);
                this.dialogPage.findViewSafe(R.id.account_ucidlogin_forgetpassword_textview).setVisibility(View.GONE);
                ((Button) this.dialogPage.findViewSafe(R.id.account_ucidlogin_login_button)).setText("提交");
                AccountUcidLoginDialogPage.getCaptchaLayout(this.dialogPage).setVisibility(View.VISIBLE);
                return;
            }
            // The account form restores the same three views that captcha mode hid before hiding
            // the captcha layout.
            this.dialogPage.findViewSafe(R.id.account_login_info).setVisibility(View.VISIBLE);
            this.dialogPage.findViewSafe(R.id.account_ucidlogin_accountlayout_relativelayout).setVisibility(View.VISIBLE);
            this.dialogPage.findViewSafe(R.id.account_ucidlogin_forgetpassword_textview).setVisibility(View.VISIBLE);
            ((Button) this.dialogPage.findViewSafe(R.id.account_ucidlogin_login_button)).setText(AccountUcidLoginDialogPage.getApplication(this.dialogPage).getString(R.string.login_immediately));
            AccountUcidLoginDialogPage.getCaptchaLayout(this.dialogPage).setVisibility(View.GONE);
        }
    }
}
