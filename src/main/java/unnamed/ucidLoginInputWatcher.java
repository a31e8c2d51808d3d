/*
 * Watches a login dialog field: every change hides the captcha layout, and small edits also clear
 * the password.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class ucidLoginInputWatcher implements TextWatcher {
    AccountUcidLoginDialogPage dialogPage;

    public ucidLoginInputWatcher(AccountUcidLoginDialogPage dialogPage) {
        this.dialogPage = dialogPage;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted. Typing one character (1) or deleting
        // (0) clears the password, while pasting "abc" (3) keeps it.
        if (count <= 1) {
            AccountUcidLoginDialogPage.getPasswordEditText(dialogPage).setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AccountUcidLoginDialogPage.getCaptchaLayout(dialogPage).setVisibility(View.GONE);
    }
}
