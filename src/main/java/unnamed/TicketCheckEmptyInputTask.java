/*
 * Runnable that focuses the ticket login page's phone field and shows the keyboard, but only while
 * that field is empty, so typed text is left untouched.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountTicketLoginFragment;

public final class TicketCheckEmptyInputTask implements Runnable {
    final AccountTicketLoginFragment fragment;

    public TicketCheckEmptyInputTask(AccountTicketLoginFragment accountTicketLoginFragment) {
        this.fragment = accountTicketLoginFragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountTicketLoginFragment.getPhoneEditText(this.fragment).getText())) {
            UiHelper.focusAndShowKeyboard(AccountTicketLoginFragment.getPhoneEditText(this.fragment));
        }
    }
}
