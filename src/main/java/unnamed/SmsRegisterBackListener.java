/*
 * Routes a back click to the SMS code registration fragment given at construction through its
 * onBackPressed; close and right-text clicks are overridden to do nothing.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

public final class SmsRegisterBackListener extends BaseBackListener {
    final AccountSMSCodeRegisterFragment fragment;

    public SmsRegisterBackListener(AccountSMSCodeRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onCloseClick() {
    }

    @Override
    public final void onTextRightClick() {
    }
}
