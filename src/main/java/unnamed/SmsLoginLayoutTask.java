/*
 * Switches the SMS-login page between captcha mode and normal login mode. It changes views, so it
 * must run on the main thread.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

import jiuyou.gx.R;

public final class SmsLoginLayoutTask implements Runnable {
    final AccountSMSCodeLoginDialogPage page;
    final boolean showSubmit;

    public SmsLoginLayoutTask(final AccountSMSCodeLoginDialogPage page, final boolean showSubmit) {
        this.page = page;
        this.showSubmit = showSubmit;
    }

    @Override
    public final void run() {
        // When showSubmit is true, the login info and SMS entry are hidden, the button reads
        // "Submit" and the captcha layout is shown. When it is false, each of these steps is
        // reversed.
        if (showSubmit) {
            page.findViewSafe(R.id.account_login_info).setVisibility(View.GONE);
            page.findViewSafe(R.id.account_sms_enter_layout).setVisibility(View.GONE);
            ((Button) page.findViewSafe(R.id.account_smscodelogin_login_button)).setText("提交");
            AccountSMSCodeLoginDialogPage.getCaptchaLayout(page).setVisibility(View.VISIBLE);
        } else {
            page.findViewSafe(R.id.account_login_info).setVisibility(View.VISIBLE);
            page.findViewSafe(R.id.account_sms_enter_layout).setVisibility(View.VISIBLE);
            ((Button) page.findViewSafe(R.id.account_smscodelogin_login_button)).setText(AccountSMSCodeLoginDialogPage.getApplication(page).getString(R.string.login));
            AccountSMSCodeLoginDialogPage.getCaptchaLayout(page).setVisibility(View.GONE);
        }
    }
}
