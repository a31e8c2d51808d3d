/*
 * Posted by SendCallback for codes 20, 22 and 24: it makes the send page's phone field focusable,
 * focuses it and opens the keyboard.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;

final class SendCallbackFocusTask implements Runnable {
    final SendCallback callback;

    SendCallbackFocusTask(SendCallback sendcallback) {
        callback = sendcallback;
    }

    @Override
    public final void run() {
        AccountSMSCodeSendDialogPage.getPhoneEdit(callback.page).setFocusable(true);
        AccountSMSCodeSendDialogPage.getPhoneEdit(callback.page).setFocusableInTouchMode(true);
        // requestFocus has no effect on a view that isn't focusable, so the two setters have to
        // run before it.
        AccountSMSCodeSendDialogPage.getPhoneEdit(callback.page).requestFocus();
        UiHelper.showKeyboard(AccountSMSCodeSendDialogPage.getPhoneEdit(callback.page));
    }
}
