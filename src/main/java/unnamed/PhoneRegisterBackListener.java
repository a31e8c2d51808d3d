package unnamed;

import cn.brivovia.account.pages.AccountPhoneRegisterFragment;

public final class PhoneRegisterBackListener extends BackListener {
    final AccountPhoneRegisterFragment fragment;

    public PhoneRegisterBackListener(AccountPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBack() {
        this.fragment.onBackPressed();
        AccountState.getInstance().getAccountInfo();
        if (!UserSession.isSessionValid()) {
            AccountManager.getInstance();
            AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);
        }

    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onDone() {
    }
}
