package unnamed;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

final class TicketLoginShowCaptchaTask implements Runnable {
    final TicketLoginResponseHandler handler;
    final CaptchaGarnisher loginRequest;
    final UserInfo2 loginParams;

    TicketLoginShowCaptchaTask(TicketLoginResponseHandler handler, CaptchaGarnisher loginRequest, UserInfo2 loginParams) {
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
