/*
 * A Runnable that, when run, schedules a UI update on the handler's login dialog page and then
 * asks the CaptchaGarnisher to refresh for the phone number in the captured AccountUserInfo.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

final class TicketLoginShowCaptchaTask implements Runnable {
    final TicketLoginResponseHandler handler;
    final CaptchaGarnisher loginRequest;
    final AccountUserInfo loginParams;

    TicketLoginShowCaptchaTask(TicketLoginResponseHandler handler, CaptchaGarnisher loginRequest, AccountUserInfo loginParams) {
        this.handler = handler;
        this.loginRequest = loginRequest;
        this.loginParams = loginParams;
    }

    @Override
    public final void run() {
        AccountTicketLoginDialogPage.scheduleUiUpdate(this.handler.dialogPage, true);
        this.loginRequest.refresh(this.loginParams.phone);
    }
}
