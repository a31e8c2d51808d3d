/*
 * Main-thread task that clears the SMS-code text field on the SMS-login page held by the outer
 * callback.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

final class SmsLoginClearCodeTask implements Runnable {
    final SmsLoginDialogResultCallback outer;

    SmsLoginClearCodeTask(final SmsLoginDialogResultCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        AccountSMSCodeLoginDialogPage.getSmsCodeEdit(outer.page).setText("");
    }
}
