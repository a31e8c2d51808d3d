/*
 * Main-thread task that clears the captcha text field on the SMS-login page held by the outer
 * callback.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

final class SmsLoginClearCaptchaTask implements Runnable {
    final SmsLoginDialogResultCallback outer;

    SmsLoginClearCaptchaTask(final SmsLoginDialogResultCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        AccountSMSCodeLoginDialogPage.getCaptchaEdit(outer.page).setText("");
    }
}
