/*
 * Runnable that UcidLoginResponseHandler posts to the main thread when a login needs a captcha. It
 * calls postLoginStateUpdate with true, then refreshes the captcha garnisher using the phone from
 * the failed attempt.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

final class UcidShowCaptchaTask implements Runnable {
    final UcidLoginResponseHandler handler;
    final CaptchaGarnisher loginRequest;
    final AccountUserInfo loginParams;

    UcidShowCaptchaTask(UcidLoginResponseHandler ucidLoginResponseHandler, CaptchaGarnisher captchaGarnisher, AccountUserInfo userInfo2) {
        this.handler = ucidLoginResponseHandler;
        this.loginRequest = captchaGarnisher;
        this.loginParams = userInfo2;
    }

    @Override
    public final void run() {
        // The page state is updated before the refresh, so the captcha image is requested only
        // after the page has been asked to change.
        AccountUcidLoginDialogPage.postLoginStateUpdate(this.handler.dialogPage, true);
        this.loginRequest.refresh(this.loginParams.phone);
    }
}
