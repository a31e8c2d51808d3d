/*
 * Facade for the pages' login flow. login hands off to ForegroundLoginHandler. showLoginDialog and
 * switchAccount first store the page's callback in a static field, then hand off to LoginFacade.
 * setLoginState records the static state and announces visible changes through UserSession.
 * Instances come from AccountState's account info, while the callback and the state are static and
 * shared by all callers.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Entry of the login flow for the pages: asks for login when needed, keeps the callback of the
 * login page in progress, and announces login state changes.
 */
public final class AccountManager {

    /** The callback of the login page in progress; LoginFacade reports the result to it. */
    private static ViewCallbackBase loginCallback;
    /**
     * Stays UNINITED until the first setLoginState call.
     */
    private static Constants.LoginState loginState = Constants.LoginState.UNINITED;

    public int typeFlag;
    public int loginType;
    private int runMode = 0;

    /**
     * Package-private, so getInstance returns whatever instance the account info holds rather than
     * making a new one.
     */
    AccountManager() {
    }

    public static AccountManager getInstance() {
        return AccountState.getInstance().getAccountInfo().getAccountManager();
    }

    /**
     * Reports at once when logged in, tries the background login when there was a session, and
     * otherwise opens the login page.
     */
    public final void login(ViewCallbackBase callback) {
        ForegroundLoginHandler.getInstance().checkLogin(callback, "");
    }

    public final void showLoginDialog(ViewCallbackBase callback) {
        // Overwrites any earlier pending callback, so only the latest page hears the result.
        loginCallback = callback;
        LoginFacade.manualLogin(callback.getCallback());
    }

    /**
     * Asks whether to keep the logged-in account or log in with another one; the callback hears
     * the result of the login that follows.
     */
    public final void switchAccount(Context context, ViewCallbackBase callback, AccountSwitchInfo switchInfo) {
        loginCallback = callback;
        LoginFacade.showChangeAccountDialog(context, callback.getCallback(), switchInfo);
    }

    /** Whether the session is a guest one; no guest sign-in is left in this code, so never. */
    public final boolean isGuest() {
        return false;
    }

    public static ViewCallbackBase getLoginCallback() {
        return loginCallback;
    }

    public static Constants.LoginState getLoginState() {
        return loginState;
    }

    /**
     * Stores the state; a login, a logout and a nickname change are announced with
     * base_biz_account_status_change, and the announced JSON is returned (null for other states).
     */
    public static String setLoginState(Constants.LoginState state, int loginSource, boolean fromLogout) {
        LogUtil.debug("AccountManager", "setLoginState", "state:" + state + ", source:" + loginSource + ", logout:" + fromLogout);
        loginState = state;
        if (state == Constants.LoginState.LOGINED || state == Constants.LoginState.UNLOGINED
                || state == Constants.LoginState.UPDATE_NICKNAME) {
            return UserSession.notifyAccountStateChanged(state);
        }
        return null;
    }

    /**
     * Ends the login in progress with the account already logged in.
     */
    public final void resetAccount(boolean success, String message, JSONObject data) {
        // Reports the result to the pending login before LoginFacade's login state is cleared.
        LoginFacade.notifyLoginResult(success);
        LoginFacade.clearLoginState();
    }

    public final void updateNickName(Context context, int ucid, String nickName) {
        // Only applies when ucid is the logged-in user's; any other id changes nothing and
        // announces nothing.
        if (ucid == UserSession.getUcid()) {
            UserSession.setUserName(nickName);
            // This also replaces the stored state, so getLoginState returns UPDATE_NICKNAME until
            // the next change.
            setLoginState(Constants.LoginState.UPDATE_NICKNAME, -1, false);
        }
    }

    public final void logout(Context context, LogoutCallback callback) {
        // The loading dialog is shown on the calling thread before the task is queued, and is
        // handed to LogoutTask along with the callback.
        SpinningDialog loadingDialog = UiHelper.createLoadingDialog(context, "");
        UiHelper.showDialog(loadingDialog);
        ThreadPools.execute(new LogoutTask(this, context, loadingDialog, callback));
    }

    /**
     * Clears the stored login of the account service (last accounts, forced login page flag).
     */
    public static void clearAccountState() {
        SdkPreferences.clearLoginState();
    }

    public static void recordStat(String statKey) {
        StatManager.getInstance().recordStatKey(statKey);
    }

    public final int getRunMode() {
        return runMode;
    }
}
