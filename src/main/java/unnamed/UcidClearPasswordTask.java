/*
 * Runnable posted by UcidLoginResponseHandler that empties the ucid page's captcha input, not the
 * password, and does so only while the page is resumed.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

final class UcidClearPasswordTask implements Runnable {
    final UcidLoginResponseHandler handler;

    UcidClearPasswordTask(UcidLoginResponseHandler ucidLoginResponseHandler) {
        this.handler = ucidLoginResponseHandler;
    }

    @Override
    public final void run() {
        if (this.handler.dialogPage.isResumed()) {
            AccountUcidLoginDialogPage.getCaptchaEditText(this.handler.dialogPage).setText("");
        }
    }
}
