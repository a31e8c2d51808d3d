/*
 * Runnable that empties the captcha input of the ticket login page owned by the given response
 * handler; that handler posts it to the main thread with ThreadPools.postToMain.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

final class ClearCaptchaTextTask implements Runnable {
    final TicketLoginResponseHandler handler;

    ClearCaptchaTextTask(TicketLoginResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        AccountTicketLoginDialogPage.getCaptchaEditText(this.handler.dialogPage).setText("");
    }
}
