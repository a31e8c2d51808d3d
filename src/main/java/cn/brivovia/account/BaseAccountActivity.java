/*
 * Base host activity for account pages that, when destroyed, reports the outcome of a dialog-mode
 * login and clears the login state. handleIntent turns dialog mode on while a login is in
 * progress, and that is what lets onDestroy later call notifyLoginResult.
 */
package cn.brivovia.account;

import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.AccountGlobals;
import unnamed.LogUtil;
import unnamed.LoginFacade;
import unnamed.Logger;
import unnamed.UserSession;

public class BaseAccountActivity extends BaseActivityWrapper {

    public static String keySaveNeedRecover = "key_save_need_recover";
    private boolean needSaveState = false;

    @Override
    public void onDestroy() {
        // Success is reported only when the session is valid and no sync is running.
        // clearLoginState runs whether or not a result was sent, and any exception is logged
        // instead of escaping the lifecycle call.
        try {
            super.onDestroy();
            if (LoginFacade.getLoginInProgress() && LoginFacade.getDialogMode()) {
                LogUtil.debugMessage("login state callback...");

                AccountState.getInstance().getAccountInfo();
                boolean statue = UserSession.isSessionValid();
                boolean flag = false;
                if (statue) {
                    AccountManager.getInstance();
                    if (!AccountGlobals.isSyncing) {
                        flag = true;
                    }
                }

                LoginFacade.notifyLoginResult(flag);
            }
            LoginFacade.clearLoginState();
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (LoginFacade.getLoginInProgress()) {
            LoginFacade.setDialogMode(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        needSaveState = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug("onSaveInstanceState", new Object[0]);
        // The recover flag is written only when needSaveState is set and the session is valid;
        // onResume puts needSaveState back to false.
        if (needSaveState) {
            AccountState.getInstance().getAccountInfo();
            boolean statue = UserSession.isSessionValid();
            if (statue) {
                outState.putBoolean(keySaveNeedRecover, true);
            }
        }
    }
}
