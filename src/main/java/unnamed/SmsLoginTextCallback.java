/*
 * Load callback that writes a successfully loaded string into the SMS-code field of the SMS-login
 * page, which it reaches through the observer's page.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

public final class SmsLoginTextCallback implements LoadCallback {
    final AccountSMSCodeLoginDialogPage.SmsObserver holder;

    public SmsLoginTextCallback(final AccountSMSCodeLoginDialogPage.SmsObserver holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess(final Object o) {
        final String text = (String) o;
        // Null or empty text leaves the field unchanged, and onError does nothing at all.
        if (!TextUtils.isEmpty(text)) {
            AccountSMSCodeLoginDialogPage.getSmsCodeEdit(holder.page).setText(text);
        }
    }

    @Override
    public final void onError(final int code, final String message) {
    }
}
