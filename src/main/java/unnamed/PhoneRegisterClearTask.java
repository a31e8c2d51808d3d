/*
 * Runnable that focuses the phone number field of the registration fragment and shows the
 * keyboard, but only while the field is empty, so typed text is left alone.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountPhoneRegisterFragment;

public final class PhoneRegisterClearTask implements Runnable {
    final AccountPhoneRegisterFragment fragment;

    public PhoneRegisterClearTask(AccountPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountPhoneRegisterFragment.getPhoneEdit(this.fragment).getText())) {
            UiHelper.focusAndShowKeyboard(AccountPhoneRegisterFragment.getPhoneEdit(this.fragment));
        }

    }
}
