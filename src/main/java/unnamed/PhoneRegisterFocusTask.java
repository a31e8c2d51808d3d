/*
 * Main-thread task posted after send-code failures with codes 20, 22 or 24. It puts focus back on
 * the register page's phone field and opens the soft keyboard.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;

final class PhoneRegisterFocusTask implements Runnable {
    final PhoneRegisterSendCodeCallback outer;

    PhoneRegisterFocusTask(final PhoneRegisterSendCodeCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Focusability is set in both modes before requestFocus, because requestFocus does nothing
        // on a view that cannot take focus.
        AccountPhoneRegisterDialogPage.getPhoneInput(this.outer.page).setFocusable(true);
        AccountPhoneRegisterDialogPage.getPhoneInput(this.outer.page).setFocusableInTouchMode(true);
        AccountPhoneRegisterDialogPage.getPhoneInput(this.outer.page).requestFocus();
        UiHelper.showKeyboard(AccountPhoneRegisterDialogPage.getPhoneInput(this.outer.page));
    }
}
