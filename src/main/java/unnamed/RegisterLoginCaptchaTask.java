/*
 * Posted by RegisterLoginCallback for codes 12 and 13: it puts the registration page into captcha
 * mode, then asks the helper for a new captcha for the submitted phone.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

final class RegisterLoginCaptchaTask implements Runnable {
    final RegisterLoginCallback callback;
    final CaptchaGarnisher captcha;
    final AccountUserInfo userInfo;

    RegisterLoginCaptchaTask(RegisterLoginCallback registerLoginCallback, CaptchaGarnisher captchagarnisher, AccountUserInfo userinfo) {
        this.callback = registerLoginCallback;
        this.captcha = captchagarnisher;
        this.userInfo = userinfo;
    }

    @Override
    public final void run() {
        AccountSMSCodeRegisterDialogPage.showCaptchaLayout(callback.page, true);
        captcha.refresh(userInfo.phone);
    }
}
