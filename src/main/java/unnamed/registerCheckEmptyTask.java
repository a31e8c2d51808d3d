/*
 * Focuses the register page's password field and shows the keyboard when that field is empty; when
 * it already has text, nothing happens. The field is reached through a static accessor on
 * AccountUcidRegisterDialogPage.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.dialog.AccountUcidRegisterDialogPage;

public final class registerCheckEmptyTask implements Runnable {
    AccountUcidRegisterDialogPage dialogPage;

    public registerCheckEmptyTask(AccountUcidRegisterDialogPage dialogPage) {
        this.dialogPage = dialogPage;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(AccountUcidRegisterDialogPage.getPasswordEditText(dialogPage).getText())) {
            UiHelper.focusAndShowKeyboard(AccountUcidRegisterDialogPage.getPasswordEditText(dialogPage));
        }
    }
}
