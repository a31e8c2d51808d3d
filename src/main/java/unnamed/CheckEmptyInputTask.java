/*
 * Runnable that focuses the SMS send page's phone field and shows the keyboard, but only while
 * that field is empty, so typed text is left alone.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountSMSCodeSendFragment;

public final class CheckEmptyInputTask implements Runnable {
    final AccountSMSCodeSendFragment fragment;

    public CheckEmptyInputTask(AccountSMSCodeSendFragment accountSMSCodeSendFragment) {
        this.fragment = accountSMSCodeSendFragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountSMSCodeSendFragment.getPhoneEditText(this.fragment).getText())) {
            UiHelper.focusAndShowKeyboard(AccountSMSCodeSendFragment.getPhoneEditText(this.fragment));
        }
    }
}
