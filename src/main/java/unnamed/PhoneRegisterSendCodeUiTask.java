/*
 * Switches the phone-register page into captcha mode on the main thread. It hides the login info
 * and password areas, relabels the submit button "Submit", shows the captcha layout and loads a
 * captcha.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;

import jiuyou.gx.R;

final class PhoneRegisterSendCodeUiTask implements Runnable {
    final PhoneRegisterSendCodeCallback outer;
    final CaptchaGarnisher sms;

    PhoneRegisterSendCodeUiTask(final PhoneRegisterSendCodeCallback outer, final CaptchaGarnisher sms) {
        this.outer = outer;
        this.sms = sms;
    }

    @Override
    public final void run() {
        this.outer.page.findViewSafe(R.id.account_login_info).setVisibility(View.GONE);
        this.outer.page.findViewSafe(R.id.account_password_layout).setVisibility(View.GONE);
        ((Button) this.outer.page.findViewSafe(R.id.account_smscode_submit_button)).setText("提交");
        AccountPhoneRegisterDialogPage.getCaptchaLayout(this.outer.page).setVisibility(View.VISIBLE);
        // The refresh runs after the layout is visible and uses the same phone number the code was
        // requested for.
        this.sms.refresh(this.outer.phone);
    }
}
