/*
 * Focuses the first empty field of the login dialog and shows the keyboard: the account field if
 * it is empty, otherwise the password field if that is empty. With both fields filled, it does
 * nothing.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class ucidLoginEmptyCheckTask implements Runnable {
    AccountUcidLoginDialogPage dialogPage;

    public ucidLoginEmptyCheckTask(AccountUcidLoginDialogPage dialogPage) {
        this.dialogPage = dialogPage;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(AccountUcidLoginDialogPage.getAccountEditText(dialogPage).getText())) {
            UiHelper.focusAndShowKeyboard(AccountUcidLoginDialogPage.getAccountEditText(dialogPage));
        } else if (TextUtils.isEmpty(AccountUcidLoginDialogPage.getPasswordEditText(dialogPage).getText())) {
            UiHelper.focusAndShowKeyboard(AccountUcidLoginDialogPage.getPasswordEditText(dialogPage));
        }
    }
}
