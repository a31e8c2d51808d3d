/*
 * Decides how a user gets signed in, and starts either a background login from stored credentials
 * or a login page. autoLogin reads preferences, the account history and AccountGlobals.lastError,
 * then runs ucAutoLogin or ticketAutoLogin or sets the UNLOGINED state. manualLogin and
 * showChangeAccountDialog store a pending LoginInfo and raise loginInProgress, which
 * notifyLoginResult and getLoginChannel read until clearLoginState resets both. getLoginType picks
 * a numeric type, and showLoginPage maps it to a full-page or dialog fragment. All state is
 * static, so every caller shares one pending login.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDiskIOException;
import android.text.TextUtils;

import cn.brivovia.account.pages.AccountOneKeyLoginFragment;
import cn.brivovia.account.pages.AccountPhoneRegisterFragment;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;
import cn.brivovia.account.pages.AccountTicketLoginFragment;
import cn.brivovia.account.pages.AccountUcidLoginFragment;
import cn.brivovia.account.pages.AccountUcidRegisterFragment;
import cn.brivovia.account.pages.dialog.AccountOneKeyLoginDialogPage;
import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;
import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;
import cn.brivovia.account.pages.dialog.AccountUcidRegisterDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginFacade {
    /**
     * Raised by manualLogin and showChangeAccountDialog and lowered only by clearLoginState; while
     * it is false, notifyLoginResult reports nothing and getLoginChannel returns "gd".
     */
    private static boolean loginInProgress = false;

    /**
     * The login request being handled; showLoginPage prefills the account from its suffix and
     * getLoginChannel reads its stat action.
     */
    private static LoginInfo pendingLogin;
    /**
     * Read and written only through getDialogMode and setDialogMode; the dialogMode parameter of
     * showLoginPage shadows it, so the page choice there comes from the argument.
     */
    private static boolean dialogMode = false;
    /**
     * Chooses the "code" field that notifyLoginResult sends: 0 while true, 1 after
     * disableAutoLogin. notifyLoginResult sets it back to true once the fields are put, so a 1
     * goes out with a single result.
     */
    private static boolean autoLoginEnabled = true;

    /**
     * Installed as LoginController.loginCallback by ticketAutoLogin before its worker thread
     * starts.
     */
    private static LoginSdkCallback<Object> ticketCallback = new FwStepThreeConsumer();
    /**
     * Installed as LoginController.loginCallback by ucAutoLogin before its worker thread starts.
     */
    private static LoginSdkCallback<Object> ucCallback = new FwStepSixConsumer();

    /**
     * Opens the page for loginType as a full page, never as a dialog, and leaves pendingLogin and
     * loginInProgress as they are.
     */
    static void switchToManualLogin(int loginType) {
        LogUtil.debug("LoginFacade", "switchToManualLogin", "转换为手动登录，显示登录界面");
        showLoginPage(loginType, false);
    }

    public static void autoLogin() {
        LogUtil.debug("LoginFacade", "autoLoginSwitch", "根据登录类型调用登录");

        // Forced manual login or disabled auto-login ends here in the UNLOGINED state; no path of
        // autoLogin opens a page.
        if (SdkPreferences.isForceShowLogin() || !SdkPreferences.isAutoLoginState()) {
            LogUtil.debug("LoginFacade", "autoLoginSwitch", "存在强制手动干预或者没有启用自动登录，则不进行自动登录");

            AccountManager.getLoginCallback();
            AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);
        } else {
            // isFirstLogin is true when no account is stored for the saved account type, so there
            // is nothing to log in with automatically.
            if (isFirstLogin()) {
                LogUtil.debug("LoginFacade", "autoLoginSwitch", "如果是首次登录，则不能自动登录，必须手动登录");

                AccountManager.getLoginCallback();
                AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);
            } else {
                // A non-blank AccountGlobals.lastError sends the flow to UC login before the stored
                // login type is consulted.
                if (StringUtil.isNotBlank(AccountGlobals.lastError)) {
                    LogUtil.debug("LoginFacade", "autoLoginSwitch", "直接调出UC号登录界面，并填充到账号区");

                    ucAutoLogin();
                } else {
                    // isFirstLogin was false just above, so with unchanged preferences
                    // getLastLoginType takes its preference branch and this yields only 6 or 3.
                    int loginType = getLoginType();

                    switch (loginType) {
                        case 6:
                            ucAutoLogin();
                            break;

                        case 3:
                            ticketAutoLogin();
                            break;

                        case 1:
                            LogUtil.debug("LoginFacade", "autoLoginSwitch", "没有手机号登录历史,不进行自动登录");

                            AccountManager.getLoginCallback();
                            AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);
                            break;

                        default:
                            AccountManager.getLoginCallback();
                            AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Its summary and prefix must be non-null, because equals is called on them. Summary
     * "slidepage" gives a full page and any other value gives a dialog. Prefix "uc" opens the UCID
     * login page (6) and "mobile" opens the ticket login page (3); anything else opens UC login
     * when lastError is set, or the page from getLoginType.
     */
    public static void manualLogin(LoginInfo pendingAccountInfo) {
        loginInProgress = true;
        pendingLogin = pendingAccountInfo;

        boolean useDialogMode = pendingLogin.summary.equals("slidepage") ? false : true;

        if (pendingLogin.prefix.equals("uc")) {
            LogUtil.debugMessage("ucid login, title:" + pendingLogin.getDisplayName() + ",content:" + pendingLogin.avatarUrl);
            showLoginPage(6, useDialogMode);
        } else if (pendingLogin.prefix.equals("mobile")) {
            LogUtil.debugMessage("mobile login, title:" + pendingLogin.getDisplayName() + ",content:" + pendingLogin.avatarUrl);
            showLoginPage(3, useDialogMode);
        } else {
            LogUtil.debugMessage("login, have not login type");
            LogUtil.debug("LoginFacade", "manualLoginSwitch", "根据登录类型调用登录");

            if (StringUtil.isNotBlank(AccountGlobals.lastError)) {
                showLoginPage(6, useDialogMode);
            } else {
                // Every value getLoginType can return (3, 6, 4, 8 or 9) has a branch in
                // showLoginPage.
                int loginType = getLoginType();
                showLoginPage(loginType, useDialogMode);
            }
        }
    }

    /**
     * Ends the pending manual login; until the next one starts, notifyLoginResult does nothing and
     * getLoginChannel returns "gd".
     */
    public static void clearLoginState() {
        loginInProgress = false;

        pendingLogin = null;
    }

    public static LoginInfo getPendingLogin() {
        return pendingLogin;
    }

    public static boolean getLoginInProgress() {
        return loginInProgress;
    }

    /**
     * Reports only while a manual login is pending. Without a valid session, sid and nickname are
     * sent empty and ucid as 0. A JSONException leaves the object partly filled and passes its
     * message as the detail; the callback is still called.
     */
    public static void notifyLoginResult(boolean isLoggedIn) {
        if (loginInProgress && pendingLogin != null) {
            JSONObject json = new JSONObject();
            String detail = "";

            try {
                AccountState.getInstance().getAccountInfo();

                int code = autoLoginEnabled ? 0 : 1;
                json.put("code", code);
                json.put("sid", UserSession.isSessionValid() ? UserSession.getSid() : "");
                json.put("ucid", UserSession.isSessionValid() ? UserSession.getUcid() : 0L);
                json.put("nickname", UserSession.isSessionValid() ? UserSession.getUserName() : "");

                autoLoginEnabled = true;
            } catch (JSONException e) {
                detail = e.getMessage();
            }

            LogUtil.debugMessage("loginCallback islogin:" + isLoggedIn + ", data:" + json.toString());
            AccountManager.getLoginCallback().onResult(isLoggedIn, detail, json);
        }
    }

    /**
     * Records manualLogin as the pending login even when accountSwitchInfo is null; only a
     * non-null accountSwitchInfo shows the dialog and logs the btn_changeuciddialog event.
     */
    public static void showChangeAccountDialog(Context context, final LoginInfo manualLogin, AccountSwitchInfo accountSwitchInfo) {
        loginInProgress = true;
        pendingLogin = manualLogin;

        if (accountSwitchInfo != null) {
            MessageBoxDialog messageBoxDialog = new MessageBoxDialog(context);
            messageBoxDialog.setTitle(accountSwitchInfo.title);
            messageBoxDialog.setPositiveText(context.getResources().getString(R.string.use_current_account));
            messageBoxDialog.setNegativeText(context.getResources().getString(R.string.switching_account));
            messageBoxDialog.setMessageHtml(accountSwitchInfo.message);
            // The dialog's answer goes to a ChangeUcidListener built from the pending LoginInfo.
            messageBoxDialog.callback = new ChangeUcidListener(pendingLogin);
            messageBoxDialog.showWithOptions(true, false);

            StatManager.getInstance().recordEventFull("btn_changeuciddialog", manualLogin.getStatAction(), "", "");
        }
    }

    public static boolean getDialogMode() {
        return dialogMode;
    }

    public static void setDialogMode(boolean enabled) {
        dialogMode = enabled;
    }

    public static boolean getAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public static void disableAutoLogin() {
        autoLoginEnabled = false;
    }

    /**
     * A missing last type (-1) becomes one-key login (8) when a SIM is ready and phone quick login
     * is enabled, then UCID registration (4) when the "disableSmsCode" switch is on, else phone
     * registration (9). Example: no history, no SIM and the switch off give 9.
     */
    public static int getLoginType() {
        int loginType = getLastLoginType();

        if (loginType == -1) {
            if (isOneKeyAvailable()) {
                loginType = 8;
            } else if (SwitchConfig.isEnabled("disableSmsCode")) {
                loginType = 4;
            } else {
                loginType = 9;
            }
        }

        LogUtil.debug("LoginFacade", "getLoginType", "判断本次登录所使用的类型 = " + loginType);
        return loginType;
    }

    public static boolean isOneKeyAvailable() {
        return PhoneInfoUtil.isSimReady(AccountGlobals.appContext) && PhoneQuickLoginCtrl.phoneLoginEnabled;
    }

    /**
     * On first login it compares the newest ticket login time with the first UC history entry's
     * lastLoginTime: ticket 100 and UC 200 give 6, equal positive times give 3, and both at or
     * below 0 give -1. A SQLiteDiskIOException is logged and yields -1. Otherwise a stored account
     * type of 3 gives 3, and any other value gives 6.
     */
    public static int getLastLoginType() {
        int loginType = -1;

        if (isFirstLogin()) {
            try {
                long latestTicketTime = AccountHistoryManager.getAccountHistoryDao().getLatestLoginTime();
                UcAccount latestUcidAccount = AccountHistoryManager.getUcidHistoryDao().getFirst();
                long lastLoginTime = latestUcidAccount != null ? latestUcidAccount.lastLoginTime : 0;

                if (latestTicketTime <= 0 && lastLoginTime <= 0) {
                    return -1;
                }

                if (latestTicketTime < lastLoginTime) {
                    loginType = 6;
                } else {
                    loginType = 3;
                }
            } catch (SQLiteDiskIOException e) {
                Logger.logException(e);
            }
        } else {
            boolean isTicket = SdkPreferences.getUserAccountType() == 3;
            LogUtil.debug("LoginFacade", "isLastTicketLoginInPref", "判断首选项中保存的上一次登录是否为ticket登录 " + isTicket);

            loginType = isTicket ? 3 : 6;
        }

        return loginType;
    }

    /**
     * True when the preference holds a blank account for the saved account type, whatever that
     * type is.
     */
    private static boolean isFirstLogin() {
        int loginType = SdkPreferences.getUserAccountType();
        boolean firstLogin = StringUtil.isBlank(SdkPreferences.getAccountByType(loginType));

        LogUtil.debug("LoginFacade", "isFirstLogin", "判断是否为首次登录 isFirstLogin=" + firstLogin);
        return firstLogin;
    }

    /**
     * Starts the fragment for loginType, as a dialog page when dialogMode is true, and returns
     * true; an unmapped type starts nothing and returns false. Types 6 and 3 also put an account
     * to prefill into AccountGlobals.lastError, which autoLogin and manualLogin read as a request
     * for UC login.
     */
    public static boolean showLoginPage(int loginType, boolean dialogMode) {
        switch (loginType) {
            case 6:
                String account = "";

                // The pending login's suffix wins over the last stored UC account, but it is
                // written to lastError only while lastError is blank, so an existing value is
                // kept.
                if (pendingLogin != null && !TextUtils.isEmpty(pendingLogin.suffix)) {
                    account = pendingLogin.suffix;
                } else {
                    account = SdkPreferences.getLastLoginUcAccount();
                }

                if (StringUtil.isNotBlank(account) && StringUtil.isBlank(AccountGlobals.lastError)) {
                    AccountGlobals.lastError = account;
                }

                if (dialogMode) {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountUcidLoginDialogPage.class.getName(), null, false, 2);
                } else {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountUcidLoginFragment.class.getName(), null, false, 2);
                }
                break;

            case 3:
                // Unlike case 6, a non-empty suffix replaces lastError unconditionally; without
                // one, lastError stays as it was.
                if (pendingLogin != null && !TextUtils.isEmpty(pendingLogin.suffix)) {
                    AccountGlobals.lastError = pendingLogin.suffix;
                }

                if (dialogMode) {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountTicketLoginDialogPage.class.getName(), null, false, 2);
                } else {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountTicketLoginFragment.class.getName(), null, false, 2);
                }
                break;

            case 4:
                if (dialogMode) {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountUcidRegisterDialogPage.class.getName(), null, false, 2);
                } else {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountUcidRegisterFragment.class.getName(), null, false, 2);
                }
                break;

            case 9:
                if (dialogMode) {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountPhoneRegisterDialogPage.class.getName(), null, false, 2);
                } else {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountPhoneRegisterFragment.class.getName(), null, false, 2);
                }
                break;

            case 1:
                if (dialogMode) {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendDialogPage.class.getName(), null, false, 2);
                } else {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendFragment.class.getName(), null, false, 2);
                }
                break;

            case 8:
                if (dialogMode) {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountOneKeyLoginDialogPage.class.getName(), null, false, 2);
                } else {
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountOneKeyLoginFragment.class.getName(), null, false, 2);
                }

                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * Takes the account from the type 0 preference, or else from the first UC history entry, and
     * starts ProfileSyncTask on a new thread with its stored value as token. No account, a needed
     * captcha or a blank stored value instead sets forceShowLogin, clears the login data and sets
     * UNLOGINED, so later autoLogin calls stop at their first check while that flag stays set.
     */
    private static void ucAutoLogin() {
        LogUtil.debug("LoginFacade", "ucAutoLogin", "UC自动登录");

        String latestAccount = SdkPreferences.getAccountByType(0);

        UcAccount latestUcidAccount = AccountHistoryManager.getUcidHistoryDao().getFirst();
        if (StringUtil.isBlank(latestAccount) && latestUcidAccount != null) {
            latestAccount = latestUcidAccount.account;
        }

        if (StringUtil.isNotBlank(latestAccount)) {
            boolean isShowCaptchaCode = LoginController.isNeedCaptcha(latestAccount);

            if (!isShowCaptchaCode) {
                String password = LoginController.getAccountValue(latestAccount, 0);

                if (StringUtil.isNotBlank(password)) {
                    LoginController.loginCallback = ucCallback;
                    AccountGlobals.isNetworkReady = false;

                    AccountUserInfo userInfo = new AccountUserInfo();
                    userInfo.phone = latestAccount;
                    userInfo.loginType = 0;
                    userInfo.token = password;
                    userInfo.isBound = true;
                    userInfo.errorCode = 1;
                    userInfo.loginSource = 2;

                    new Thread(new ProfileSyncTask(userInfo)).start();
                } else {
                    SdkPreferences.setForceShowLogin(true);
                    AccountState.getInstance().getAccountInfo().clearLoginData();
                    AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);
                }
            } else {
                SdkPreferences.setForceShowLogin(true);
                AccountState.getInstance().getAccountInfo().clearLoginData();
                AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);
            }
        } else {
            SdkPreferences.setForceShowLogin(true);
            AccountState.getInstance().getAccountInfo().clearLoginData();
            AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);
        }
    }

    /**
     * The ticket counterpart of ucAutoLogin: the account comes from the type 3 preference or the
     * newest ticket history entry, and its stored ticket is sent by ResultDispatchTask on a new
     * thread. Failures clear the login data and set UNLOGINED but, unlike ucAutoLogin, leave
     * forceShowLogin unchanged.
     */
    private static void ticketAutoLogin() {
        LogUtil.debug("LoginFacade", "ticketAutoLogin", "ticketAutoLogin自动登录");

        String latestAccount = SdkPreferences.getAccountByType(3);
        AccountTicket latestAccountTicket = AccountHistoryManager.getAccountHistoryDao().findLatestAccount();

        if (StringUtil.isBlank(latestAccount) && latestAccountTicket != null) {
            latestAccount = latestAccountTicket.account;
        }

        if (StringUtil.isNotBlank(latestAccount)) {
            String ticketWT = AccountHistoryManager.getAccountHistoryDao().getTicket(latestAccount);

            if (StringUtil.isNotBlank(ticketWT)) {
                LoginController.loginCallback = ticketCallback;
                AccountGlobals.isNetworkReady = false;

                AccountUserInfo userInfo = new AccountUserInfo();
                userInfo.phone = latestAccount;
                userInfo.loginType = 3;
                userInfo.userId = ticketWT;
                userInfo.loginSource = 2;

                new Thread(new ResultDispatchTask(userInfo)).start();
            } else {
                LogUtil.debug("LoginFacade", "ticketAutoLogin", "ticket为空时，强制进入手动登录界面");
                AccountState.getInstance().getAccountInfo().clearLoginData();
                AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);
            }
        } else {
            LogUtil.debug("LoginFacade", "ticketAutoLogin", "防止第一次登录，未注册账号的情况下登录，再次弹出登录页面");
            AccountState.getInstance().getAccountInfo().clearLoginData();
            AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);
        }
    }

    /**
     * pendingLogin must be non-null whenever loginInProgress is true, since its stat action is
     * read then.
     */
    public static String getLoginChannel() {
        return loginInProgress ? pendingLogin.getStatAction() : "gd";
    }

    /**
     * Maps the background login result to LOGINED or UNLOGINED; the failure path first cancels the
     * LoginController timer.
     */
    static void processAutoLoginResult(SdkResponse result) {
        LogUtil.debug("LoginFacade", "processAutoLoginResult", String.valueOf(result.data));
        if (result.success) {
            AccountManager.getLoginCallback();
            AccountManager.setLoginState(Constants.LoginState.LOGINED, 2, false);
            LogUtil.debug("LoginFacade", "processAutoLoginResult", "登录成功");
        } else {
            LoginController.cancelTimer();
            AccountManager.getLoginCallback();
            AccountManager.setLoginState(Constants.LoginState.UNLOGINED, 2, false);
            LogUtil.debug("LoginFacade", "processAutoLoginResult", "登录失败");
        }
    }
}
