/*
 * Main-thread task that shows the captcha layout on the SMS-login page. It then loads a fresh
 * captcha for the phone number held in the given user info.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

final class SmsLoginCaptchaShowTask implements Runnable {
    final SmsLoginDialogResultCallback outer;
    final CaptchaGarnisher sms;
    final AccountUserInfo loginData;

    SmsLoginCaptchaShowTask(final SmsLoginDialogResultCallback outer, final CaptchaGarnisher sms, final AccountUserInfo loginData) {
        this.outer = outer;
        this.sms = sms;
        this.loginData = loginData;
    }

    @Override
    public final void run() {
        AccountSMSCodeLoginDialogPage.showCaptchaLayout(outer.page,  true);
        // loginData must be non-null, because its phone field is read directly.
        sms.refresh(loginData.phone);
    }
}
