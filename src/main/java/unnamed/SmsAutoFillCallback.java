/*
 * Receives a code from the SMS login page's SMS observer and writes it into that fragment's code
 * field; empty or null codes are ignored, and onError does nothing.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

public final class SmsAutoFillCallback implements LoadCallback {
    final AccountSMSCodeLoginFragment.SmsObserver owner;

    public SmsAutoFillCallback(AccountSMSCodeLoginFragment.SmsObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        String code = (String) result;
        if (!TextUtils.isEmpty(code)) {
            AccountSMSCodeLoginFragment.getSmsCodeEdit(this.owner.fragment).setText(code);
        }

    }

    @Override
    public final void onError(int errorCode, String message) {
    }
}
