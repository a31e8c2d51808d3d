/*
 * Runnable that focuses the SMS code field of the login fragment and shows the keyboard, but only
 * while the field is empty, so an entered code is left alone.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

public final class SmsLoginClearTask implements Runnable {
    final AccountSMSCodeLoginFragment fragment;

    public SmsLoginClearTask(AccountSMSCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountSMSCodeLoginFragment.getSmsCodeEdit(this.fragment).getText())) {
            UiHelper.focusAndShowKeyboard(AccountSMSCodeLoginFragment.getSmsCodeEdit(this.fragment));
        }

    }
}
