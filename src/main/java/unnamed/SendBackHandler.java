/*
 * Back handler for the SMS send page. It lets the fragment handle the press, calls getAccountInfo,
 * and records UNLOGINED with source -1 when the session is not valid.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeSendFragment;

public final class SendBackHandler extends BaseBackListener {
    final AccountSMSCodeSendFragment fragment;

    public SendBackHandler(AccountSMSCodeSendFragment accountSMSCodeSendFragment) {
        this.fragment = accountSMSCodeSendFragment;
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
}
