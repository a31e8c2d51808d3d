/*
 * Runnable that focuses the SMS code field of the registration fragment and shows the keyboard,
 * but only while the field is empty, so an entered code is left alone.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

public final class SmsRegisterClearTask implements Runnable {
    final AccountSMSCodeRegisterFragment fragment;

    public SmsRegisterClearTask(AccountSMSCodeRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountSMSCodeRegisterFragment.getSmsCodeEditText(this.fragment).getText())) {
            UiHelper.focusAndShowKeyboard(AccountSMSCodeRegisterFragment.getSmsCodeEditText(this.fragment));
        }

    }
}
