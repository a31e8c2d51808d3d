/*
 * Handles navigation clicks on the phone registration page. A back click first lets the fragment
 * go back. Then, if the user session is no longer valid, it sets the account to logged out with
 * source -1. Close and right-text clicks do nothing.
 */
package unnamed;

import cn.brivovia.account.pages.AccountPhoneRegisterFragment;

public final class PhoneRegisterBackListener extends BaseBackListener {
    final AccountPhoneRegisterFragment fragment;

    public PhoneRegisterBackListener(AccountPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
        AccountState.getInstance().getAccountInfo();
        if (!UserSession.isSessionValid()) {
            AccountManager.getInstance();
            AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);
        }

    }

    @Override
    public final void onCloseClick() {
    }

    @Override
    public final void onTextRightClick() {
    }
}
