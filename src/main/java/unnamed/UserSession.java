/*
 * Keeps the signed-in user's session for the client: the ucid, sid, service ticket, account, user
 * name and login type. Each value is written to both a KV cache and the settings preferences, and
 * read from the cache first with settings as the fallback. Once a sid is set, a one-thread
 * scheduler runs a ResultDispatchRunnable for this session every minute. reacquireSid decides
 * whether the sid only needs a refresh or a full background login with the last login type. It
 * then updates loginStatus and reacquireSidCode and broadcasts the result across processes. User
 * center info is loaded lazily from the cache and merged section by section with incoming data,
 * and every save sends a completion notification; in the main process, profile edits and task
 * completions become name updates and reward toasts.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.TaskRewardInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCheckInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCoinInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCouponInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelPrivilegeInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserMemberInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserPrivilegeInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserTaskInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserUPointInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;
import cn.brivovia.sns.user.info.model.pojo.UserEditInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives framework notifications and network request results. Per-instance state (loginStatus,
 * reacquireSidCode, the refresh future and the cached user center info) lives here, while the
 * stored credentials go through static methods, so they can be read without an instance.
 */
public final class UserSession implements INotify, RequestManager.RequestListener {
    /**
     * Null until getUserCenterInfo loads it from the KV cache under "user_center_info";
     * setUserCenterInfo replaces it and persists the new value under the same key.
     */
    private UserCenterInfo userCenterInfo;

    /**
     * Created on the first getAccountManager call.
     */
    private AccountManager accountManager;
    /**
     * 用于启动定时刷新的任务
     */
    private ScheduledFuture<?> refreshFuture;
    /**
     * Holds a single worker thread, which runs the refresh task scheduled by startRefreshTask.
     */
    public ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

    /**
     * 重新获取sid的结果码，1表示成功
     */
    public int reacquireSidCode = -1;

    /**
     * 登录状态 -1: 未知 1: 已登录 2: 登录中
     */
    public int loginStatus = -1;

    /** Pending sets "logging in" (2); clearing it leaves a running login's status unknown (-1). */
    public final void setLoginPending(boolean pending) {
        // Only a status of 2 is reset: with status 1, setLoginPending(false) leaves it at 1.
        if (pending) {
            loginStatus = 2;
        } else if (loginStatus == 2) {
            loginStatus = -1;
        }
    }

    /** Logged in is status 1; logged out leaves the status unknown (-1). */
    public final void setLoggedIn(boolean loggedIn) {
        // Overwrites any current status, including 2 (logging in).
        loginStatus = loggedIn ? 1 : -1;
    }

    /**
     * Period between refresh runs; the first run has no delay.
     */
    private final long refreshIntervalMs = 60000L;
    private final String moduleApp = "app";
    private final String moduleAccount = "account";
    private final String moduleNetwork = "network";
    private final String moduleServer = "server";
    private final String moduleUnknown = "unknown";

    /**
     * Resolves the account API host: the user setting overrides the bundled resource default. The
     * host is set as the resolver's base URL before anything else in the session runs.
     */
    public UserSession() {
        String url = SettingsManager.getInstance().getPreferences().getString("pref_setting_client_account_api_host",
                BrivoViaClientApplication.getInstance().getString(R.string.account_api_host));
        ServerUrlResolver.setBaseUrl(url);

        // Both subscriptions exist only in the main process with a ready environment, so instances
        // in other processes never get these two events in onNotify.
        if (ProcessChecker.getInstance().isMainProcess() && FrameworkFacade.getInstance().getEnvironment() != null) {
            // 用户资料编辑后同步用户名
            FrameworkFacade.getInstance().getEnvironment().registerNotification("im_user_info_edit", this);

            // 用于接收任务奖励的UI通知
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_account_task_completed", this);
        }
    }

    /**
     * Built lazily on first use.
     */
    public final AccountManager getAccountManager() {
        if (accountManager == null) {
            accountManager = new AccountManager();
        }

        return accountManager;
    }

    /**
     * Returns null when the cache has no entry, and retries the cache on every call while the
     * field is still null.
     */
    public final UserCenterInfo getUserCenterInfo() {
        if (userCenterInfo == null) {
            userCenterInfo = KVCacheManager.getInstance().getKVUserCenterInfo("user_center_info");
        }
        return userCenterInfo;
    }

    /**
     * Null is accepted, which is how clearLoginData wipes the data. The value is persisted as
     * given, and the completion notification fires on every call even when nothing changed; this
     * assumes the framework environment is available.
     */
    public final void setUserCenterInfo(UserCenterInfo userCenterInfo) {
        this.userCenterInfo = userCenterInfo;

        KVCacheManager.getInstance().putKVUserCenterInfo("user_center_info", this.userCenterInfo);

        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_get_user_info_complete"));
    }

    /**
     * @return 获取当前登录成功并且在手机上存储的最新的一个账号
     */
    public static String getCurrentAccount() {
        // Compares the newest entries of two history stores: the ucid history queried with an
        // empty account, and the ticket history. The account with the later lastLoginTime wins.
        // Ties go to the ticket history: both at 5000 returns the ticket account, and both at 0
        // returns "".
        UcAccount sdkAccount = AccountHistoryManager.getUcidHistoryDao().getLastLogin("");
        AccountTicket ticketAccount = AccountHistoryManager.getAccountHistoryDao().findLatestAccount();
        long sdkTs = 0;
        long ticketTs = 0;
        if (sdkAccount != null) {
            sdkTs = sdkAccount.lastLoginTime;
        }
        if (ticketAccount != null) {
            ticketTs = ticketAccount.lastLoginTime;
        }
        if (sdkTs == 0 && ticketTs == 0) {
            return "";
        }

        String result = "";
        if (sdkTs > ticketTs) {
            // sdkTs above ticketTs means sdkTs is positive, so an sdk record was found.
            result = sdkAccount == null ? "" : sdkAccount.account;
        } else {
            result = ticketAccount == null ? "" : ticketAccount.account;
        }
        return result;
    }

    /**
     * @return 当前是否拥有有效的会话数据
     */
    public static boolean isSessionValid() {
        // All three must hold: a nonzero ucid, a non-empty sid, and no need to log in again.
        // Example: with 30 seconds left on the sid and no network, needsReLogin is false, so the
        // session still counts as valid.
        return getUcid() != 0 && !TextUtils.isEmpty(getSid()) && !needsReLogin();
    }

    /**
     * @return 当前是否拥有 UCID 令牌
     */
    public static boolean hasUcid() {
        return getUcid() != 0;
    }

    /**
     * @return 获取本地存储的用户 UCID
     */
    public static int getStoredUcid() {
        // Reads only the KV cache with 0 as the default; unlike getUcid, it never falls back to
        // settings.
        return KVCacheManager.getInstance().getKVInt("ucid", 0);
    }

    /**
     * @return 用户 UCID
     */
    public static int getUcid() {
        // The KV cache is checked first; on a miss (no value, not a stored 0) the settings value is
        // copied back into the cache so later reads stay in the cache.
        int ucid = KVCacheManager.getInstance().getKVInt("ucid", -1);
        // A settings value of 0 is not cached, so while logged out every call reaches settings.
        if (ucid == -1) {
            ucid = 0;
            SimpleDataManager settings = SettingsManager.getInstance().getPreferences();
            if (settings != null) {
                ucid = settings.getInt("prefs_key_last_login_ucid", 0);
            }

            if (ucid != 0) {
                KVCacheManager.getInstance().putKValueInt("ucid", ucid);
            }
        }
        return ucid;
    }

    /**
     * @return 上次登录的账号
     */
    private static String getLastLoginAccount() {
        // Uses the same cache-then-settings pattern as getUcid, with an empty string as the miss
        // marker. reacquireSid uses the result to pick the history record for a background login.
        String account = KVCacheManager.getInstance().getKVString("account", "");
        if (TextUtils.isEmpty(account)) {
            SimpleDataManager settings = SettingsManager.getInstance().getPreferences();
            if (settings != null) {
                account = settings.getString("prefs_key_last_login_account", "");
            }

            if (!TextUtils.isEmpty(account)) {
                KVCacheManager.getInstance().putKVString("account", account);
            }
        }
        return account;
    }

    /**
     * 设置ucid对应的账号
     */
    public static void setAccount(String account) {
        // Written to both stores so that getLastLoginAccount gives the same result whether the
        // cache is present or not.
        KVCacheManager.getInstance().putKVString("account", account);
        SettingsManager.getInstance().getPreferences().putString("prefs_key_last_login_account", account);
    }

    /**
     * 存储ucid
     */
    public static void setUcid(int ucid) {
        // A ucid of 0 means logout. Both stores are written first, and then the login file is
        // created or deleted, with the outcome recorded as a stat event.
        KVCacheManager.getInstance().putKValueInt("ucid", ucid);
        SettingsManager.getInstance().getPreferences().putInt("prefs_key_last_login_ucid", ucid);
        // 记录ucid保存或删除的结果
        if (ucid != 0) {
            // The || short-circuit calls createLoginFile only when hasLoginFile reports no file.
            boolean canWriteSdUcid = LockedFileUtils.hasLoginFile() || LockedFileUtils.createLoginFile();
            // Reads back the value just written to record whether settings actually kept a nonzero
            // ucid.
            boolean hasSaved = SettingsManager.getInstance().getPreferences().getInt("prefs_key_last_login_ucid", 0) != 0;
            StatManager.getInstance().recordEvent("login_check_save_ucid", String.valueOf(canWriteSdUcid), String.valueOf(hasSaved));
        } else {
            boolean deleteSd = LockedFileUtils.deleteLoginFile();
            StatManager.getInstance().recordEvent("login_check_delete_ucid", String.valueOf(deleteSd));
        }
    }

    /**
     * @return 获取本地存储的用户 sid
     */
    public static String getSid() {
        // Unlike getUcid, a settings hit is not copied back into the cache, so each call with an
        // empty cache reads settings again.
        String sid = KVCacheManager.getInstance().getKVString("sid", "");
        if (TextUtils.isEmpty(sid)) {
            sid = SettingsManager.getInstance().getPreferences().getString("prefs_key_sid", "");
        }
        return sid;
    }

    /**
     * 本地存储用户sid
     */
    public static void setSid(String sid) {
        // Passing "" clears both stores, as clearLoginData does.
        SettingsManager.getInstance().getPreferences().putString("prefs_key_sid", sid);
        KVCacheManager.getInstance().putKVString("sid", sid);
    }

    /**
     * @return 获取本地存储的用户 serviceTicket
     */
    public static String getServiceTicket() {
        // Uses the same cache-then-settings lookup as getSid, with no write-back.
        String serviceTicket = KVCacheManager.getInstance().getKVString("serviceTicket", "");
        if (TextUtils.isEmpty(serviceTicket)) {
            serviceTicket = SettingsManager.getInstance().getPreferences().getString("prefs_key_service_ticket", "");
        }

        return serviceTicket;
    }

    public static void setServiceTicket(String serviceTicket) {
        // clearLoginData passes "" to clear both stores.
        KVCacheManager.getInstance().putKVString("serviceTicket", serviceTicket);
        SettingsManager.getInstance().getPreferences().putString("prefs_key_service_ticket", serviceTicket);
    }

    /**
     * 保存Sid，主进程交给前台登录处理，其他进程直接保存并开始刷新
     */
    public final void applySid(String sid, int timeout) {
        // An empty sid is ignored, so a login response without a sid never erases the stored one.
        if (TextUtils.isEmpty(sid)) {
            return;
        }

        // The main process hands the sid and timeout to ForegroundLoginHandler. Only other
        // processes store the sid here and start their own refresh schedule.
        if (ProcessChecker.getInstance().isMainProcess()) {
            ForegroundLoginHandler.getInstance().loginWithSid(sid, timeout);
        } else {
            // 非主进程直接保存并启动刷新任务
            setCurrentSid(sid, timeout);
        }
    }

    public static void setUserName(String userName) {
        // Kept only in the KV cache, with no settings copy, so it has no fallback when the cache
        // is empty.
        KVCacheManager.getInstance().putKVString("userName", userName);
    }

    /**
     * @return 获取本地存储的用户名
     */
    public static String getUserName() {
        return KVCacheManager.getInstance().getKVString("userName", "");
    }

    /**
     * 存储登录类型
     */
    public static void setLastLoginType(int loginType) {
        // Both stores use the same key; reacquireSid reads the cache first, then settings, and
        // treats -1 as unknown.
        KVCacheManager.getInstance().putKValueInt("prefs_key_last_login_type", loginType);
        SettingsManager.getInstance().getPreferences().putInt("prefs_key_last_login_type", loginType);
    }

    private static long getSidExpireTime() {
        // Returns 0 when never set, which makes any stored sid look expired in both time checks.
        return SettingsManager.getInstance().getPreferences().getLong("prefs_key_sid_expire_time", 0L);
    }

    /**
     * 保存sid的过期时间
     */
    public static void setSidExpireTime(long expireTime) {
        // An absolute time in epoch milliseconds, as computed in setCurrentSid.
        SettingsManager.getInstance().getPreferences().putLong("prefs_key_sid_expire_time", expireTime);
    }

    /**
     * 根据最后登录状态判断是否需要重新登录
     *
     * @return true：需要重新登录，false：不需要重新登录
     */
    private static boolean needsReLogin() {
        // The threshold is one minute. Example: expiry 45 seconds away gives 45000 < 60000, so the
        // sid counts as expired; with network the result is true, and without network it is false,
        // so an offline session is not forced to log in again.
        boolean shouldRefresh = false;
        if (TextUtils.isEmpty(getSid())) {
            shouldRefresh = true;
            Logger.log("AccountManager# sid is empty, need to re login.");
        } else {
            // 1. 获取SID的到期时间
            long expireTime = getSidExpireTime();

            // 2. 计算是否大于本地的时间差，如果大于1分钟，不用刷新
            boolean isExpired = (expireTime - System.currentTimeMillis()) < 60 * 1000L;
            if (isExpired) {
                if (NetworkUtil.isNetworkAvailable()) {
                    shouldRefresh = true;
                    Logger.log("AccountManager# need to re login.");
                } else {
                    Logger.log("AccountManager# time to login to get sid, but network unavailable.");
                }
            } else {
                Logger.log("AccountManager# not need to re login.");
            }
        }
        return shouldRefresh;
    }

    /**
     * 设置Sid，并且开始定时刷新
     *
     * @param sid     新的sid
     * @param timeout 有效期
     */
    public final synchronized void setCurrentSid(String sid, int timeout) {
        // Synchronized on this session, so two concurrent calls cannot both see a null
        // refreshFuture and schedule twice.
        Logger.log("AccountManager# setCurrentSidAndStartRefreshTask, timeout:" + timeout);

        if (!TextUtils.isEmpty(sid)) {
            setSid(sid);
            // The timeout is in seconds: a timeout of 7200 stores an expiry of now plus 7,200,000
            // ms.
            setSidExpireTime(System.currentTimeMillis() + timeout * 1000);

            // A schedule that is already running is kept with its current phase, and only the
            // stored sid and expiry change.
            if (refreshFuture == null) {
                startRefreshTask();
            }
        }
    }

    /**
     * 发送账号状态变化通知
     */
    static String notifyAccountStateChanged(Constants.LoginState state) {
        // For LOGINED, LoginStateObserver is told first. The payload then carries the state name
        // in lowercase ("LOGINED" becomes "logined") and a data object whose loginType is always
        // 2. The bundle goes out as an in-process notification in the main process and over IPC
        // elsewhere, and the JSON string is also returned.
        if (state.equals(Constants.LoginState.LOGINED)) {
            LoginStateObserver.getInstance().onLogined();
        }
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            if (getUcid() == 0 || !TextUtils.isEmpty(getSid())) {
                getUcid();
            }
            // The tag is the one of the login page in progress, as in the login result.
            ViewCallbackBase loginCallback = AccountManager.getLoginCallback();
            LoginInfo tagInfo = loginCallback != null ? loginCallback.getCallback() : null;
            data.put("tag", tagInfo != null ? tagInfo.summary : "");
            // Every session field is gated on isSessionValid, so an UNLOGINED notice sent after
            // clearLoginData carries an empty sid and nickname and a ucid of 0.
            data.put("sid", isSessionValid() ? getSid() : "");
            data.put("nickname", isSessionValid() ? getUserName() : "");
            data.put("ucid", isSessionValid() ? getUcid() : 0);
            data.put("loginType", 2);
            object.put("state", state.name().toLowerCase(Locale.US));
            object.put("data", data);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        LogUtil.debug("AccountManager", "accountStateChangeNotify", object.toString());
        Pair<Constants.LoginState, String> statePair = new Pair<>(state, object.toString());
        Bundle bundle = new Bundle();
        if (state != null) {
            bundle.putString("account_status", state.name());
        }
        bundle.putString("json_value", statePair.second);
        if (ProcessChecker.getInstance().isMainProcess()) {
            FrameworkFacade.getInstance().getEnvironment()
                    .sendNotification(Notification.obtain("base_biz_account_status_change", bundle));
        } else {
            IPCNotificationTransfer.sendNotification("base_biz_account_status_change", bundle);
        }
        return statePair.second;
    }

    /**
     * 使用后台静默登录尝试重新获取Sid
     *
     * @return 刷新过程的状态
     */
    final ProgressState reacquireSid() {
        // Marks the status as logging in, snapshots session validity, and asks isNeedRefreshSid
        // whether anything must be done. If so, it runs either a full background login, when
        // needsReLogin holds, or a refresh of the current sid. The outcome becomes a code, and
        // auth errors wipe the session. The returned ProgressState records whether work started,
        // whether the re-login path ran, the final loginStatus and the final code.
        ProgressState progressState = new ProgressState();
        SdkResponse response = null;

        // 准备开始刷新
        loginStatus = 2;
        Logger.log("LoginStatus# reacquireSid set login status1:" + loginStatus);

        // 记录刷新前是否已经登录
        boolean wasLoggedIn = isSessionValid();

        boolean isNeedRefreshSid = isNeedRefreshSid();
        if (isNeedRefreshSid) {
            // 1. 开始执行登录逻辑
            progressState.started = true;
            Logger.log("AccountManager# time to refresh sid.");

            // -6 survives when a refresh response has no usable sid or timeout.
            int code = -6;
            if (needsReLogin()) {
                // 如果sid已经过期，需要重新登录一次以重新获取sid
                progressState.finished = true;
                Logger.log("AccountManager# time to refresh sid and need reLogin.");
                Logger.log("AccountManager# start background login...");

                // 1.1 查询上次登录类型
                int lastLoginType = KVCacheManager.getInstance().getKVInt("prefs_key_last_login_type", -1);
                if (lastLoginType == -1) {
                    lastLoginType = SettingsManager.getInstance().getPreferences().getInt("prefs_key_last_login_type", -1);
                }

                if (lastLoginType == -1) {
                    Logger.log("AccountManager# can not get last login type, return");
                    code = -10;
                } else {
                    // 1.2 判断登录的UCID是否存在
                    if (getUcid() == 0) {
                        code = -11;
                    } else {
                        // 1.3 从登录历史记录里查找账号的DB记录
                        String account;
                        String accountValue;
                        AccountUserInfo loginParams = new AccountUserInfo();
                        loginParams.loginType = lastLoginType;
                        loginParams.loginSource = 2;
                        // Only login types 0 and 3 can log in in the background; any other value
                        // yields -14.
                        switch (lastLoginType) {
                            case 0:
                                // Type 0 looks up the ucid history for the last account, gets its
                                // credential from LoginController, and sends account and
                                // credential as phone and token.
                                UcAccount sdkAccount = AccountHistoryManager.getUcidHistoryDao().getLastLogin(getLastLoginAccount());
                                if (sdkAccount == null) {
                                    Logger.log("AccountManager# ucid login history not found");
                                    code = -12;
                                    break;
                                }

                                // 1.5 获取账号对应的登录凭证
                                account = sdkAccount.account;
                                accountValue = LoginController.getAccountValue(account, lastLoginType);
                                loginParams.phone = account;
                                loginParams.token = accountValue;
                                loginParams.errorCode = 1;
                                Logger.log("AccountManager# login type:" + lastLoginType + ", account:" + account);

                                // 1.6 请求自动登录
                                response = LoginController.sendLoginRequest(loginParams);
                                break;

                            // Type 3 takes the newest ticket-history row for the last account and
                            // sends its stored ticket as userId to the ticket login.
                            case 3:
                                // 获取最后登录的账号
                                Logger.log("AccountManager# last login account is mobile");
                                AccountHistoryDao dao = AccountHistoryManager.getAccountHistoryDao();
                                AccountTicket mobileAccountInfo = dao.queryAccount(AccountHistoryDao.summaryColumns, "account=?", new String[]{getLastLoginAccount()}, "last_login_time DESC");
                                if (mobileAccountInfo == null) {
                                    Logger.log("AccountManager# mobile login history not found");
                                    code = -13;
                                    break;
                                }

                                //2.手机号，调用ticket login接口
                                account = mobileAccountInfo.account;
                                accountValue = AccountHistoryManager.getAccountHistoryDao().getTicket(account);
                                loginParams.phone = account;
                                loginParams.userId = accountValue;
                                Logger.log("AccountManager# login type:" + lastLoginType + ", account:" + account);
                                response = LoginController.requestTicketLogin(loginParams);
                                break;

                            default:
                                // 不支持的登录类型
                                code = -14;
                                response = null;
                                break;
                        }

                        // response is null when the history lookup failed or the type is
                        // unsupported, so the code set in the switch is kept.
                        if (response != null) {
                            // 1.7 判断是否登录成功
                            if (response.success) {
                                Logger.log("AccountManager# background login/refresh sid success");
                                JSONObject loginResp = (JSONObject) response.data;
                                // sid, timeout and ucid are required. serviceTicket and nickName
                                // are optional; optString yields "" for a missing key, so a
                                // missing nickName clears the stored user name.
                                if (loginResp != null && loginResp.has("sid")
                                        && loginResp.has("timeout") && loginResp.has("ucid")) {
                                    String sid = loginResp.optString("sid");
                                    String serviceTicket = loginResp.optString("serviceTicket");
                                    int timeout = loginResp.optInt("timeout");
                                    String nickName = loginResp.optString("nickName");
                                    setUserName(nickName);

                                    // 同步用户信息
                                    GameRequestHelper.syncUserInfoCombined(true, "login");

                                    if (!TextUtils.isEmpty(sid)) {
                                        // Goes through applySid, so in the main process the sid is
                                        // stored by ForegroundLoginHandler rather than here.
                                        applySid(sid, timeout);
                                    }

                                    if (!TextUtils.isEmpty(serviceTicket)) {
                                        setServiceTicket(serviceTicket);
                                    }

                                    int ucid = loginResp.optInt("ucid");
                                    // The ucid is stored after the sid. The account comes from
                                    // loginParams.phone, which holds the history account chosen
                                    // above.
                                    setUcid(ucid);
                                    setAccount(loginParams.phone);
                                    code = 1;
                                } else {
                                    // 服务器返回参数缺失
                                    code = -6;
                                }
                            } else {
                                // 登录失败
                                code = response.code;
                            }
                        }
                    }
                }
            } else {
                progressState.finished = false;
                // The refresh path sends the current sid and leaves finished false.
                response = LoginController.refreshLogin(getSid());
                if (response.success) {
                    // 刷新成功，解析新的sid
                    JSONObject loginResp = (JSONObject) response.data;
                    if (loginResp != null) {
                        String sid = loginResp.optString("sid");
                        int timeout = loginResp.optInt("timeout");
                        // 如果刷新时候返回的值为空，是不正确的，防止覆盖有效的sid
                        if (!TextUtils.isEmpty(sid) && timeout > 0) {
                            applySid(sid, timeout);
                            code = 1;
                        }
                    }
                } else {
                    code = response.code;
                }
            }

            progressState.total = code;

            // Auth errors, as classified by SdkResponse, wipe all credentials and announce
            // UNLOGINED. Any other failure keeps the stored credentials and only sets the status
            // to -1.
            if (SdkResponse.isAuthError(code)) {
                clearLoginData();

                // 登出
                loginStatus = -1;
                Logger.log("LoginStatus# reacquireSid set login status2:" + loginStatus);
                notifyAccountStateChanged(Constants.LoginState.UNLOGINED);
            } else if (code != 1) {
                loginStatus = -1;
                Logger.log("LoginStatus# reacquireSid set login status3:" + loginStatus);
            } else {
                // 只有刷新前未登录，刷新成功，发送登录通知
                loginStatus = 1;
                Logger.log("LoginStatus# reacquireSid set login status4:" + loginStatus);
                // A successful refresh of a session that was already valid sends no notification.
                if (!wasLoggedIn) {
                    notifyAccountStateChanged(Constants.LoginState.LOGINED);
                }
            }
            reacquireSidCode = code;
        } else {
            // 2. 不需要刷新可认为已经登录
            loginStatus = 1;
            Logger.log("LoginStatus# reacquireSid set login status5:" + loginStatus);
            reacquireSidCode = 1;
            Logger.log("AccountManager# not need to refresh sid");
        }
        // 3. 记录刷新结果
        progressState.current = loginStatus;
        progressState.total = reacquireSidCode;

        // 4. 通知登录结果
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_login_status", loginStatus);
        bundle.putInt("bundle_reacquire_sid_code", reacquireSidCode);
        Logger.log("AccountManager# notifyBackgroundLoginStatus. status:" + loginStatus + ", code : " + reacquireSidCode);
        // The finish broadcast goes over IPC whatever the current process.
        IPCNotificationTransfer.sendNotification("base_biz_background_login_finish", bundle);

        return progressState;
    }

    /**
     * Clears the ucid, sid, service ticket and user name, but leaves the last account, the login
     * type and the sid expiry in place. It then stops refreshing, through ForegroundLoginHandler
     * in the main process and by cancelling its own future elsewhere. Last, it nulls the user
     * center info, which also sends the completion notification.
     */
    public final void clearLoginData() {
        setUcid(0);
        setSid("");
        setServiceTicket("");
        setUserName("");

        if (ProcessChecker.getInstance().isMainProcess()) {
            Logger.log("AccountManager# stopRefreshSid in main proc");
            ForegroundLoginHandler.getInstance().stopBackgroundLogin();
        } else {
            cancelRefreshTask();
        }
        setUserCenterInfo(null);
    }

    /**
     * 根据本地存储的sid判断是否需要刷新Sid
     *
     * @return true：需要刷新sid，false：不需要刷新sid
     */
    private boolean isNeedRefreshSid() {
        // The threshold is 15 minutes, against one minute in needsReLogin. Example: 10 minutes
        // left leads reacquireSid to refresh the sid; 30 seconds left leads to a full background
        // login; 20 minutes left needs nothing.
        boolean shouldRefresh = false;

        if (TextUtils.isEmpty(getSid())) {
            shouldRefresh = true;
        } else {
            // 1. 获取SID的剩余有效时间
            long remainTime = getSidExpireTime() - System.currentTimeMillis();
            Logger.log("AccountManager# isNeedRefreshSid get remainTime : " + remainTime);

            // 2. 剩余时间大于15分钟，不用刷新
            boolean isExpired = remainTime < 15 * 60 * 1000L;
            if (isExpired) {
                if (NetworkUtil.isNetworkAvailable()) {
                    shouldRefresh = true;
                } else {
                    Logger.log("AccountManager# time to refresh sid, but network unavailable.");
                }
            }
        }
        return shouldRefresh;
    }

    private void startRefreshTask() {
        // With zero initial delay the task runs at once and then every 60000 ms. Under
        // ScheduledExecutorService rules, a run that throws suppresses all later runs.
        final ResultDispatchRunnable task = new ResultDispatchRunnable(this);
        refreshFuture = scheduler.scheduleAtFixedRate(task, 0, refreshIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * 检查登录状态，需要时启动sid定时刷新任务
     *
     * @param isFromForeground true：先取消已有的刷新任务
     */
    public final void checkSidStatus(boolean isFromForeground) {
        // Does nothing without a ucid. From the foreground, the schedule is cancelled and
        // restarted, forcing an immediate run; otherwise an existing schedule is left to its next
        // minute.
        Logger.log("AccountManager# checkSidStatus");

        if (UserSession.hasUcid()) {
            if (isFromForeground) {
                cancelRefreshTask();
            }

            if (refreshFuture == null) {
                startRefreshTask();
            } else {
                Logger.log("AccountManager# need to wait for next minute to refresh sid.");
            }
        } else {
            Logger.log("AccountManager# is not even login.");
        }
    }

    /**
     * 取消刷新任务
     */
    public final void cancelRefreshTask() {
        Logger.log("AccountManager# cancelRefreshSid");
        if (refreshFuture != null) {
            // cancel(false) lets a run already in progress finish. Clearing the field lets
            // startRefreshTask schedule again.
            refreshFuture.cancel(false);
            refreshFuture = null;
        }
    }

    /**
     * 合并新的用户中心信息到当前缓存，保存并通知变化
     */
    public final void mergeUserCenterInfo(UserCenterInfo newUserCenterInfo) {
        // Equal data returns early, with no save and no notification.
        UserCenterInfo currentUCI = getUserCenterInfo();
        if (currentUCI != null && currentUCI.equals(newUserCenterInfo)) {
            // 新旧用户信息一致，不需要更新
            return;
        }

        // On first data, missing sections are filled with empty objects so that later reads such
        // as userInfo.userName find an object. userGuestInfo and userInterestGameInfo are not
        // filled. If the new info is null too, null is saved.
        if (currentUCI == null) {
            // 当前用户信息为空
            if (newUserCenterInfo != null) {
                // 1. 初始化一些防空指针的对象
                if (newUserCenterInfo.userInfo == null) {
                    newUserCenterInfo.userInfo = new UserInfo();
                }

                if (newUserCenterInfo.userLevelInfo == null) {
                    newUserCenterInfo.userLevelInfo = new UserLevelInfo();
                }

                if (newUserCenterInfo.userMemberInfo == null) {
                    newUserCenterInfo.userMemberInfo = new UserMemberInfo();
                }

                if (newUserCenterInfo.userCoinInfo == null) {
                    newUserCenterInfo.userCoinInfo = new UserCoinInfo();
                }

                if (newUserCenterInfo.userUPointInfo == null) {
                    newUserCenterInfo.userUPointInfo = new UserUPointInfo();
                }

                if (newUserCenterInfo.userCheckInfo == null) {
                    newUserCenterInfo.userCheckInfo = new UserCheckInfo();
                }

                if (newUserCenterInfo.userTaskInfo == null) {
                    newUserCenterInfo.userTaskInfo = new UserTaskInfo();
                }

                if (newUserCenterInfo.userPrivilegeInfo == null) {
                    newUserCenterInfo.userPrivilegeInfo = new UserPrivilegeInfo();
                }

                if (newUserCenterInfo.userCouponInfo == null) {
                    newUserCenterInfo.userCouponInfo = new UserCouponInfo();
                }
            }
            currentUCI = newUserCenterInfo;
        } else {
            // 当前用户信息已存在
            if (newUserCenterInfo != null) {
                // Each non-null incoming section replaces the current one, and null sections keep
                // the old value.
                if (newUserCenterInfo.userInfo != null) {
                    currentUCI.userInfo = newUserCenterInfo.userInfo;
                }

                if (newUserCenterInfo.userLevelInfo != null) {
                    int oldLv = 0;
                    if (currentUCI.userLevelInfo != null) {
                        oldLv = currentUCI.userLevelInfo.level;
                    }

                    // 如果等级提升，需要请求等级特权
                    if (oldLv > 0 && newUserCenterInfo.userLevelInfo != null && newUserCenterInfo.userLevelInfo.level > oldLv) {

                        int level = newUserCenterInfo.userLevelInfo.level;
                        Request request = new Request(10017);
                        request.setRequestPath("/api/user.privilege.getPrivilegeInfo");
                        request.put("level", level);
                        // The result arrives in onRequestFinished; failures reach onRequestError,
                        // which does nothing.
                        GameRequestManager.getInstance().execute(request, this);
                    }
                    currentUCI.userLevelInfo = newUserCenterInfo.userLevelInfo;
                }

                if (newUserCenterInfo.userMemberInfo != null) {
                    currentUCI.userMemberInfo = newUserCenterInfo.userMemberInfo;
                }

                if (newUserCenterInfo.userCoinInfo != null) {
                    currentUCI.userCoinInfo = newUserCenterInfo.userCoinInfo;
                }

                if (newUserCenterInfo.userUPointInfo != null) {
                    currentUCI.userUPointInfo = newUserCenterInfo.userUPointInfo;
                }

                if (newUserCenterInfo.userCheckInfo != null) {
                    currentUCI.userCheckInfo = newUserCenterInfo.userCheckInfo;
                }

                if (newUserCenterInfo.userTaskInfo != null) {
                    currentUCI.userTaskInfo = newUserCenterInfo.userTaskInfo;
                }

                if (newUserCenterInfo.userPrivilegeInfo != null) {
                    currentUCI.userPrivilegeInfo = newUserCenterInfo.userPrivilegeInfo;
                }

                if (newUserCenterInfo.userCouponInfo != null) {
                    currentUCI.userCouponInfo = newUserCenterInfo.userCouponInfo;
                }

                if (newUserCenterInfo.userGuestInfo != null) {
                    currentUCI.userGuestInfo = newUserCenterInfo.userGuestInfo;
                }
                
                if (newUserCenterInfo.userInterestGameInfo != null) {
                    currentUCI.userInterestGameInfo = newUserCenterInfo.userInterestGameInfo;
                }
            } else {
                // The unchanged current info is still saved and notified below.
                Logger.log("Account# onReceiveMessage change UserCenterInfo is null ");
            }
        }

        setUserCenterInfo(currentUCI);

        // Runs after the save, on the thread pool, with the merged info.
        ThreadPools.execute(new CheckInSaveTask(this, currentUCI));
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Only the level-privilege request 10017 is handled; other request types are ignored.
        switch (request.getRequestType()) {
            case 10017:
                // The class loader must be set before getParcelable so that the bundle can rebuild
                // UserLevelPrivilegeInfo.
                resultData.setClassLoader(UserLevelPrivilegeInfo.class.getClassLoader());

                UserLevelPrivilegeInfo levelPrivilegeInfo = resultData.getParcelable("privilegeInfo");

                Context context = BrivoViaClientApplication.getInstance();
                // A toast is built only for a positive level.
                if (levelPrivilegeInfo != null && levelPrivilegeInfo.level > 0) {
                    String levelValue = context.getString(R.string.level_up_text, levelPrivilegeInfo.level);

                    boolean isFirst = false;
                    // isFirst turns true after the first name is appended and then adds
                    // separators: names "A", "", "B" give "A | B".
                    StringBuilder sb = new StringBuilder();
                    if (levelPrivilegeInfo.privilegeInfoArr != null && levelPrivilegeInfo.privilegeInfoArr.length > 0) {
                        for (UserPrivilegeInfo privilegeInfo : levelPrivilegeInfo.privilegeInfoArr) {
                            if (!TextUtils.isEmpty(privilegeInfo.privilegeName)) {
                                if (isFirst) {
                                    sb.append(" | ");
                                }
                                isFirst = true;
                                sb.append(privilegeInfo.privilegeName);
                            }
                        }
                    }

                    // 1. 构建提示信息
                    int iconRes = 0;
                    // The level icon is used only when the title text is non-empty.
                    if (!TextUtils.isEmpty(levelValue)) {
                        iconRes = R.drawable.toast_icon_level;
                    }

                    AnimationsToastInfo animationsToastInfo = new AnimationsToastInfo(levelValue, sb.toString(), 0, iconRes, R.layout.toast_task_reward_layout);
                    animationsToastInfo.showAfterUserGuide = true;

                    // 2. 显示样式
                    if (ProcessChecker.getInstance().isMainProcess()) {
                        AnimationsToastHelper.showOrQueue(animationsToastInfo, BrivoViaClientApplication.getInstance());
                    } else {
                        // 发送等级提示消息到主进程，进行显示
                        IPCNotificationTransfer.sendNotification("base_biz_show_animations_toast", "animation_toast_info", animationsToastInfo);
                    }
                }
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle extraData, int errorCode, int responseCode, String errorMsg) {
    }

    @Override
    public final void onNotify(Notification notification) {
        // Only a changed user name leads to a save and notification.
        if ("im_user_info_edit".equals(notification.mId)) {
            UserEditInfo userEditInfo = notification.mBundleData.getParcelable("bundle_user_edit_info");
            if (userEditInfo != null) {
                UserCenterInfo uci = getUserCenterInfo();
                if (uci != null) {
                    if (!uci.userInfo.userName.equals(userEditInfo.userName)) {
                        uci.userInfo.userName = userEditInfo.userName;
                        // The cached instance is changed in place, so it is saved and notified
                        // directly instead of being merged with itself.
                        setUserCenterInfo(uci);
                    }
                }
            }
        } else if ("base_biz_account_task_completed".equals(notification.mId)) {
            // 1. 获取Bundle中的数据
            ArrayList<TaskRewardInfo> taskRewardInfoList = notification.mBundleData.getParcelableArrayList("task_reward_info_list");

            // 2. 显示任务奖励
            Context context = BrivoViaClientApplication.getInstance();
            int taskRewardInfoCount = 0;
            if (taskRewardInfoList != null) {
                taskRewardInfoCount = taskRewardInfoList.size();
            }

            // Each non-null reward gets its own toast.
            if (taskRewardInfoCount != 0) {
                for (int i = 0; i < taskRewardInfoCount; i++) {
                    TaskRewardInfo taskRewardInfo = taskRewardInfoList.get(i);
                    if (taskRewardInfo != null) {
                        StringBuilder sb = new StringBuilder();
                        boolean isFirst = false;
                        // upoint is a string, so an empty value or "0" is skipped, while the other
                        // rewards use numeric checks. Example: upoint "10", exp 0, coin 5 and
                        // guild contribution 3 give the parts upoint+10, coin+5 and guild+3 joined
                        // by " | ".
                        if (!TextUtils.isEmpty(taskRewardInfo.upoint) && !"0".equals(taskRewardInfo.upoint)) {
                            isFirst = true;
                            sb.append(context.getString(R.string.upoint)).append("+").append(taskRewardInfo.upoint);
                        }

                        if (taskRewardInfo.exp > 0) {
                            if (isFirst) {
                                sb.append(" | ");
                            }
                            isFirst = true;
                            sb.append(context.getString(R.string.exp)).append("+").append(taskRewardInfo.exp);
                        }

                        if (taskRewardInfo.coin > 0) {
                            if (isFirst) {
                                sb.append(" | ");
                            }
                            isFirst = true;
                            sb.append(context.getString(R.string.coin)).append("+").append(taskRewardInfo.coin);
                        }

                        if (taskRewardInfo.contributionValue > 0) {
                            if (isFirst) {
                                sb.append(" | ");
                            }
                            // A contributionType of 1 uses the guild label, and any other value
                            // uses the personal label.
                            int id = R.string.contribution_personal;
                            if (taskRewardInfo.contributionType == 1) {
                                id = R.string.contribution_guild;
                            }
                            sb.append(context.getString(id)).append("+").append(taskRewardInfo.contributionValue);
                        }

                        // 构建提示信息
                        int iconRes = 0;
                        // The tick icon is used only when the reward has a name.
                        if (!TextUtils.isEmpty(taskRewardInfo.name)) {
                            iconRes = R.drawable.toast_icon_tick;
                        }
                        AnimationsToastInfo animationsToastInfo = new AnimationsToastInfo(taskRewardInfo.name, sb.toString(), 0, iconRes, R.layout.toast_task_reward_layout);
                        animationsToastInfo.showAfterUserGuide = true;

                        if (ProcessChecker.getInstance().isMainProcess()) {
                            AnimationsToastHelper.showOrQueue(animationsToastInfo, BrivoViaClientApplication.getInstance());
                        } else {
                            // 发送任务奖励提示到主进程，进行显示
                            IPCNotificationTransfer.sendNotification("base_biz_show_animations_toast", "animation_toast_info", animationsToastInfo);
                        }
                    }
                }
            }
        }
    }

    public static void reportBackgroundLogin(boolean hasLogin, boolean fromForeground, int refreshResult) {
        // Reports the network state, the two flags as "1" or "0", and the refresh result code as a
        // string in one "action_background_login" event under "ctBase".
        StatEvent s = StatEvent.create("action_background_login");
        s.put("Network", String.valueOf(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()).toString()));
        s.put("IsLogin", hasLogin ? "1" : "0");
        s.put("IsFromForeground", fromForeground ? "1" : "0");
        s.put("RefreshResult", String.valueOf(refreshResult));
        WaStatReporter.report("ctBase", s);
    }
}
