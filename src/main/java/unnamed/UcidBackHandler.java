/*
 * Title bar handler for the UCID login page. Back passes the press to the fragment, calls
 * getAccountInfo, and records UNLOGINED with source -1 if the session is invalid. The right-hand
 * text opens the UCID registration page and records a signup stat carrying the login channel.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidLoginFragment;
import cn.brivovia.account.pages.AccountUcidRegisterFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

public final class UcidBackHandler extends BaseBackListener {
    final AccountUcidLoginFragment fragment;

    public UcidBackHandler(AccountUcidLoginFragment accountUcidLoginFragment) {
        this.fragment = accountUcidLoginFragment;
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
    public final void onTextRightClick() {
        FrameworkFacade.getInstance().getEnvironment().startFragment(AccountUcidRegisterFragment.class.getName(), null);
        AccountManager.getInstance();
        AccountManager.recordStat("btn_signup`" + LoginFacade.getLoginChannel() + "``");
    }
}
