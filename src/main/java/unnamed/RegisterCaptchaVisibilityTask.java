/*
 * Switches the SMS registration page between its captcha form and its normal form. The mode is
 * fixed by the constructor flag, so each switch needs a new instance, and the task touches views,
 * so it has to run on the main thread.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

import jiuyou.gx.R;

public final class RegisterCaptchaVisibilityTask implements Runnable {
    final AccountSMSCodeRegisterDialogPage page;
    final boolean visible;

    public RegisterCaptchaVisibilityTask(AccountSMSCodeRegisterDialogPage accountsmscoderegisterdialogpage, boolean flag) {
        page = accountsmscoderegisterdialogpage;
        visible = flag;
    }

    @Override
    public final void run() {
        // In captcha mode the login info and SMS fields are
        // hidden and the button reads as submit.
        if (visible) {
            page.findViewSafe(R.id.account_login_info).setVisibility(View.GONE);
            page.findViewSafe(R.id.account_sms_enter_layout).setVisibility(View.GONE);
            ((Button)page.findViewSafe(R.id.account_smscodelogin_login_button)).setText("\u63D0\u4EA4");
            AccountSMSCodeRegisterDialogPage.getCaptchaLayout(page).setVisibility(View.VISIBLE);
            return;
        } else {
            // The two branches set the same four views to opposite states, so a view added to one
            // branch needs the reverse setting in the other.
            page.findViewSafe(R.id.account_login_info).setVisibility(View.VISIBLE);
            page.findViewSafe(R.id.account_sms_enter_layout).setVisibility(View.VISIBLE);
            ((Button)page.findViewSafe(R.id.account_smscodelogin_login_button)).setText(AccountSMSCodeRegisterDialogPage.getClientApplication(page).getString(R.string.login));
            AccountSMSCodeRegisterDialogPage.getCaptchaLayout(page).setVisibility(View.GONE);
            return;
        }
    }
}
