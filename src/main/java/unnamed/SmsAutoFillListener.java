/*
 * Load callback used by the registration page's SMS observer. A non-empty code string is written
 * into the SMS code field. An empty or null string is ignored, and errors are dropped without any
 * action.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

public final class SmsAutoFillListener implements LoadCallback {
    final AccountSMSCodeRegisterFragment.SmsContentObserver holder;

    public SmsAutoFillListener(AccountSMSCodeRegisterFragment.SmsContentObserver smsContentObserver) {
        this.holder = smsContentObserver;
    }

    @Override
    public final void onSuccess(Object data) {
        String code = (String) data;
        if (TextUtils.isEmpty(code)) {
            return;
        }
        AccountSMSCodeRegisterFragment.getSmsCodeEditText(this.holder.fragment).setText(code);
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
    }
}
