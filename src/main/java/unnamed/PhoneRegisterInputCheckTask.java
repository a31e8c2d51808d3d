/*
 * Task that focuses the register page's phone field and shows the keyboard only while that field
 * is empty, so a typed number is left alone.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;

public final class PhoneRegisterInputCheckTask implements Runnable {
    final AccountPhoneRegisterDialogPage page;

    public PhoneRegisterInputCheckTask(final AccountPhoneRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        // TextUtils.isEmpty counts both null and zero-length text as empty.
        if (TextUtils.isEmpty(AccountPhoneRegisterDialogPage.getPhoneInput(this.page).getText())) {
            UiHelper.focusAndShowKeyboard(AccountPhoneRegisterDialogPage.getPhoneInput(this.page));
        }
    }
}
