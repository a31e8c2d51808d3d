/*
 * Runs the account part of the full startup on a pool thread. It first records an existing login's
 * user id, then marks the login state as initialising and hands an auto-login runnable to the
 * thread pool. It clears the user id when no session token is stored, asks ForegroundLoginHandler
 * to reacquire the token, and fetches user-center info when a user id exists but no info is
 * cached. AccountLoginTask reads the same AccountGlobals field and fills it only while it is still
 * zero.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

final class AccountInitTask implements Runnable {
    final AccountState owner;
    final Context context;

    AccountInitTask(AccountState owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        AccountState state = owner;
        AccountState.getInstance();
        AccountState.getInstance().getAccountInfo();
        boolean isLoggedIn = UserSession.isSessionValid();
        if (isLoggedIn) {
            AccountState.getInstance().getAccountInfo();
            // Stores the user id of an existing login in AccountGlobals.retryCount before auto-login
            // starts.
            AccountGlobals.retryCount = UserSession.getUcid();
        }

        AccountManager accountManager = state.getAccountInfo().getAccountManager();
        LogUtil.debug("AccountComponent", "initAndAutoLogin", "t1:" + System.currentTimeMillis());
        // The state is set to INITING before auto-login starts on a pool thread.
        AccountManager.setLoginState(Constants.LoginState.INITING, 2, false);
        accountManager.typeFlag = Constants.TypeFlags.TYPE_FIRST;
        ThreadPools.execute(new WorkRunnable(accountManager));
        state.getAccountInfo();
        String token = UserSession.getSid();
        // TextUtils.isEmpty treats both null and "" as empty, so either one resets the stored user
        // id to 0.
        if (TextUtils.isEmpty(token)) {
            state.getAccountInfo();
            UserSession.setUcid(0);
        }

        ForegroundLoginHandler.getInstance();
        ForegroundLoginHandler.requestSidReacquire();
        AccountState.getInstance().getAccountInfo();
        if (UserSession.hasUcid() && AccountState.getInstance().getAccountInfo().getUserCenterInfo() == null) {
            GameRequestHelper.fetchUserInfo();
        }
    }
}
