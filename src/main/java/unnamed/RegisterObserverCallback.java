/*
 * Receives the result of an SMS-code load for the registration page's observer and, on success,
 * fills the page's SMS code field with the returned string.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

public final class RegisterObserverCallback implements LoadCallback {
    final AccountSMSCodeRegisterDialogPage.SmsObserver observer;

    public RegisterObserverCallback(AccountSMSCodeRegisterDialogPage.SmsObserver smsObserver) {
        observer = smsObserver;
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
    }

    @Override
    public final void onSuccess(Object obj) {
        obj = (String) obj;
        // TextUtils.isEmpty treats null and empty alike, so neither overwrites what the user has
        // already entered.
        if (!TextUtils.isEmpty(((CharSequence) (obj)))) {
            AccountSMSCodeRegisterDialogPage.getSmsCodeEdit(observer.page).setText(((CharSequence) (obj)));
        }
    }
}
