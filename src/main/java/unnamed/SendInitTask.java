/*
 * Focuses the send-code page's phone field and shows the keyboard only while the field is empty,
 * so a number already filled in is left alone.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;

public final class SendInitTask implements Runnable {
    final AccountSMSCodeSendDialogPage page;

    public SendInitTask(AccountSMSCodeSendDialogPage accountsmscodesenddialogpage) {
        page = accountsmscodesenddialogpage;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountSMSCodeSendDialogPage.getPhoneEdit(page).getText())) {
            UiHelper.focusAndShowKeyboard(AccountSMSCodeSendDialogPage.getPhoneEdit(page));
        }
    }
}
