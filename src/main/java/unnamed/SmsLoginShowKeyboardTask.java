/*
 * Task that focuses the SMS-code field on the SMS-login page and opens the soft keyboard there.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

public final class SmsLoginShowKeyboardTask implements Runnable {
    final AccountSMSCodeLoginDialogPage page;

    public SmsLoginShowKeyboardTask(final AccountSMSCodeLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        UiHelper.focusAndShowKeyboard(AccountSMSCodeLoginDialogPage.getSmsCodeEdit(page));
    }
}
