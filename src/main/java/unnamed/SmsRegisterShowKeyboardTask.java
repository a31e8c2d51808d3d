/*
 * Task that focuses the SMS-code field on the SMS-code register page and opens the soft keyboard
 * on it.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

public final class SmsRegisterShowKeyboardTask implements Runnable {
    final AccountSMSCodeRegisterDialogPage page;

    public SmsRegisterShowKeyboardTask(final AccountSMSCodeRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        UiHelper.focusAndShowKeyboard(AccountSMSCodeRegisterDialogPage.getSmsCodeEdit(page));
    }
}
