/*
 * Logs users in against the SDK server and records each outcome in static session state and local
 * history tables. `login` waits for system configuration, then picks a path by `loginType`:
 * password, SMS code or ticket, or QQ token. Each path posts one request through an
 * `SdkHttpWorker`, which sits in `pendingRequest` only while the post runs. On success the reply
 * is copied into `UserSession` and `AccountGlobals`, inline for the password path and through
 * `saveLoginSession` for the others. Account rows are then written by `saveUcidRecord` or
 * `saveAccountHistory`. Failure codes are rewritten into new `SdkResponse` codes and messages, and
 * password replies also update the per-phone captcha set that `isNeedCaptcha` reads.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, and the synchronized methods share the single class lock, so at most one
 * of them posts a request at a time.
 */
public final class LoginController {
    /**
     * Holds the phones whose last password-login reply carried `isCheckCaptcha` 1. It stays null
     * until `setCaptchaRequired` first runs, and `isNeedCaptcha` reads null as "no captcha".
     */
    private static Set<String> captchaAccounts = null;
    private static long lastCheckTime = 0L;
    /**
     * Within this class the timer is only cancelled and cleared, by `cancelTimer`.
     */
    private static Timer timer = null;
    private static boolean loggingIn = false;
    public static boolean enabled = false;
    public static LoginSdkCallback<Object> loginCallback = null;
    public static LoginSdkCallback<Object> ticketCallback = null;
    public static LoginSdkCallback<Object> qqCallback = null;
    /**
     * Set to the worker just before its blocking post and reset to null as soon as the post
     * returns, so it is non-null only while a request is in flight.
     */
    private static SdkHttpWorker pendingRequest = null;
    private static boolean pendingFlag = false;

    /**
     * Password login. `retry` bounds the recursion on code 133. `login` passes 1, giving at most
     * one extra attempt: retry 1 gets 133, the key refresh succeeds, errorCode is 0, so the method
     * recurses with retry 0; a second 133 then yields code -5. On success it writes session state
     * and a ucid history row; recognised failure codes come back as new responses with user-facing
     * messages.
     */
    private static synchronized SdkResponse loginWithRetry(int retry, AccountUserInfo userInfo, boolean needPoll) {
        LoginData request;
        try {
            request = LoginController.packLoginData(userInfo);
            request.extra = LoginData.defaultExtras();
        }
        catch (Exception e) {
            // Any packing failure, such as an RSA failure or an errorCode other than 0 or 1,
            // returns code 101 with the exception's message, and no network call is made.
            return SdkResponse.withCode(101, e.getMessage());
        }
        SdkHttpWorker httpWorker = new SdkHttpWorker();
        pendingRequest = httpWorker;
        SdkResponse result = httpWorker.post("account.login", request);
        pendingRequest = null;
        Object object = null;
        LogUtil.info("LoginCtrl", "ucLogin", "执行ucid登录，用户名：" + userInfo.phone + "," + "登录结果：" + result.code + "," + "登录响应码：" + result.code);
        // The reply is checked for `isCheckCaptcha` before success is tested, so a failed login
        // can still set or clear the captcha flag for this phone.
        if (result.data instanceof JSONObject) {
            object = (JSONObject) result.data;
        }
        if (object != null) {
            // A missing key reads as 0 and clears the flag. Values other than 0 and 1 leave the
            // set as it is.
            int isCheckCaptcha = ((JSONObject) object).optInt("isCheckCaptcha", 0);
            if (isCheckCaptcha == 0) {
                LoginController.setCaptchaRequired(userInfo.phone, false);
            } else if (isCheckCaptcha == 1) {
                LoginController.setCaptchaRequired(userInfo.phone, true);
            } else {
                LogUtil.error("LoginCtrl", "ucLogin", "server return isCheckCaptcha error");
            }
        }
        if (result.success) {
            loggingIn = false;
            SdkPreferences.setLastLoginUcAccount(userInfo.phone);
            if (SdkPreferences.isForceShowLogin()) {
                SdkPreferences.setForceShowLogin(false);
            }
            // A successful reply is cast directly, so its data must be a `JSONObject` here.
            JSONObject data = (JSONObject) result.data;
            try {
                // getInt, and below getString and getInt, throw JSONException when "ucid", "sid"
                // or "timeout" is missing. In that case the history record is never saved, but the
                // fields already set on UserSession above stay set.
                int newUid = data.getInt("ucid");
                @SuppressWarnings("unused")
                UserSession accountInfo = AccountState.getInstance().getAccountInfo();
                UserSession.setUcid(newUid);
                UserSession.setAccount(userInfo.phone);
                AccountGlobals.channelName= "九游游戏中心";
                UserSession.setUserName(data.optString("nickName"));
                UserSession.setLastLoginType( userInfo.loginType);
                Bundle args = new Bundle();
                args.putInt("ucid", newUid);
                // `setCurrentSid` ignores a null or empty sid, so session state can hold the new
                // ucid with the previous sid.
                LoginController.setCurrentSid(data.getString("sid"), data.getInt("timeout"));
                accountInfo = AccountState.getInstance().getAccountInfo();
                UserSession.setServiceTicket(data.optString("serviceTicket"));
                AccountGlobals.currentUser = userInfo;
                AccountGlobals.deviceToken = userInfo.phone;
                // This is the password as sent: the RSA-encrypted text when errorCode is 0, or the
                // caller's pre-encrypted token when it is 1. It is stored only when the account is
                // bound.
                String rsaAccount = request.password;
                UcAccount historyRecord = new UcAccount();
                String accountPhone = userInfo.phone;
                String token = userInfo.token;
                boolean isBound = userInfo.isBound;
                boolean isSameAccount = false;
                // These two are reset before the branches, and only the random-password cases
                // below set them again. The flag later decides whether the login count is
                // incremented.
                AccountGlobals.isFirstLaunch = false;
                AccountGlobals.userAgent = "";
                UcidHistoryDao accountManager = AccountHistoryManager.getUcidHistoryDao();
                UcAccount savedAccount = accountManager.getByAccount(accountPhone);
                // Pre-encrypted path: a record is always written. The random-password flag is
                // carried over from any saved row, and the password column gets "noPwd" only when
                // the account is bound; otherwise it is left unset.
                if (userInfo.errorCode == 1) {
                    historyRecord.account = accountPhone;
                    historyRecord.lastLoginTime = System.currentTimeMillis();
                    if (savedAccount != null && savedAccount.isRandomPassword) {
                        historyRecord.isRandomPassword = true;
                        AccountGlobals.isFirstLaunch = true;
                        AccountGlobals.userAgent = savedAccount.decryptedPassword;
                        if (isBound) {
                            historyRecord.plainPassword = "noPwd";
                        }
                    } else if (isBound) {
                        historyRecord.plainPassword = "noPwd";
                    }
                    LoginController.saveUcidRecord(historyRecord);
                } else if (userInfo.errorCode == 0) {
                    // Plain-password path, three cases: no saved row, a saved row without a random
                    // password, or a saved random-password row. The first two build the same
                    // record.
                    if (savedAccount == null) {
                        historyRecord.account = accountPhone;
                        historyRecord.lastLoginTime = System.currentTimeMillis();
                        if (isBound && StringUtil.isNotBlank(rsaAccount)) {
                            historyRecord.plainPassword = rsaAccount;
                        }
                    } else if (!savedAccount.isRandomPassword) {
                        historyRecord.account = accountPhone;
                        historyRecord.lastLoginTime = System.currentTimeMillis();
                        if (isBound && StringUtil.isNotBlank(rsaAccount)) {
                            historyRecord.plainPassword = rsaAccount;
                        }
                    } else {
                        String dbPwd = savedAccount.decryptedPassword;
                        // A stored random password counts as still in use only when it equals the
                        // typed password. For example, stored "abc" with typed "abc" keeps the
                        // random-password handling. Typed "xyz" goes to the else branch, whose
                        // record leaves `isRandomPassword` at its default.
                        if (StringUtil.isNotBlank(dbPwd) && StringUtil.isNotBlank(token) && dbPwd.equals(token)) {
                            historyRecord.account = accountPhone;
                            historyRecord.lastLoginTime = System.currentTimeMillis();
                            AccountGlobals.isFirstLaunch = true;
                            AccountGlobals.userAgent = dbPwd;
                            if (isBound) {
                                historyRecord.plainPassword = "noPwd";
                                historyRecord.isRandomPassword = true;
                            }
                        } else {
                            historyRecord.account = accountPhone;
                            historyRecord.lastLoginTime = System.currentTimeMillis();
                            if (isBound && StringUtil.isNotBlank(rsaAccount)) {
                                historyRecord.plainPassword = rsaAccount;
                            }
                        }
                    }
                    LoginController.saveUcidRecord(historyRecord);
                } else {
                    LogUtil.error("LoginCtrl", "saveUcidHistory", "登录时传递过来的密码加密类型有误，客户端可能被破解");
                }
                AccountGlobals.isSyncing = false;
                AccountGlobals.isLoggingIn = false;
                // Before this point `retryCount` holds the previous login's ucid. `isPaused`
                // becomes true only when that earlier value is positive and differs from the new
                // one: 100 then 200 gives true, while 0 then 200 or 200 then 200 gives false.
                if (AccountGlobals.retryCount != newUid && AccountGlobals.retryCount > 0) {
                    isSameAccount = true;
                }
                AccountGlobals.isPaused = isSameAccount;
                AccountGlobals.retryCount = newUid;
                // The login count rises only on the random-password branches above, which are the
                // only ones that set `isFirstLaunch`.
                if (AccountGlobals.isFirstLaunch) {
                    SdkPreferences.incrementLoginCount();
                }
            }
            catch (JSONException e) {
                LogUtil.error("LoginCtrl", "ucLogin", e.getMessage());
            }
        } else if (result.code == 101) {
            // Code 101: if the saved row was marked as a random password, the mark is cleared and
            // the row saved back. The response is then replaced with a user-facing message.
            String phone = userInfo.phone;
            UcAccount account = AccountHistoryManager.getUcidHistoryDao().getByAccount(phone);
            if (account != null && account.isRandomPassword) {
                account.isRandomPassword = false;
                LoginController.saveUcidRecord(account);
            }
            result = SdkResponse.withCode(101, "账号或密码错误，请重新输入");
        } else if (result.code == 102) {
            result = SdkResponse.withCode(102, "账号或密码错误，请重新输入");
        } else if (result.code == -3) {
            result = SdkResponse.withCode(-3, "网络错误，请稍后再试");
        } else if (result.code == 133) {
            // Code 133 first refreshes the security key. If that fails, the result is -5 with no
            // retry. If it succeeds, only the plain-password path retries, because only that path
            // encrypts with the key.
            boolean securitySetup = SecurityKeyHelper.fetchSecurityKey();
            if (!securitySetup) {
                result = SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
            } else if (userInfo.errorCode == 0) {
                if (retry > 0) {
                    result = LoginController.loginWithRetry(retry - 1, userInfo, needPoll);
                } else {
                    result = SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
                }
            } else {
                // Pre-encrypted passwords are not retried after a key refresh; they come back as
                // code 101.
                result = SdkResponse.withCode(101, "验证失败，请重新输入密码！");
            }
        } else if (result.code == 134) {
            result = SdkResponse.withCode(101, "验证失败，请重新输入密码！");
        } else if (result.code == 10) {
            result = SdkResponse.withCode(10, "请求参数错误");
        } else if (result.code == 99) {
            result = SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
        }
        // Codes not handled above return unchanged, as the server sent them.
        return result;
    }

    /**
     * Posts the same login request as the password path, but with no extras and no session,
     * history or captcha side effects. The only change to the result is 99 becoming -5.
     */
    public static synchronized SdkResponse sendLoginRequest(AccountUserInfo userInfo) {
        LoginData request;
        try {
            request = LoginController.packLoginData(userInfo);
        }
        catch (Exception e) {
            return SdkResponse.withCode(101, e.getMessage());
        }
        SdkHttpWorker httpWorker = new SdkHttpWorker();
        pendingRequest = httpWorker;
        SdkResponse result = httpWorker.post("account.login", request);
        pendingRequest = null;
        if (!result.success && result.code == 99) {
            result = SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
        }
        return result;
    }

    /**
     * Sends a ticket-login request without saving session or history. `phone` maps to account,
     * `userId` to ticket and `nickname` to captcha, the same mapping as `ticketLogin`.
     */
    public static synchronized SdkResponse requestTicketLogin(AccountUserInfo userInfo) {
        SdkHttpWorker httpWorker;
        AccountTicketData request = new AccountTicketData();
        request.account = userInfo.phone;
        request.ticket = userInfo.userId;
        request.captcha = userInfo.nickname;
        httpWorker = new SdkHttpWorker();
        pendingRequest = httpWorker;
        String serverUrl = ServerUrlResolver.getBaseUrl();
        SdkResponse resp = httpWorker.post("account.ticketLogin", request);
        pendingRequest = null;
        if (!resp.success && resp.code == 99) {
            resp = SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
        }
        return resp;
    }

    /**
     * Builds the password-login request. Throws for RSA failure or an unknown errorCode, and
     * `encrypt` is always 1.
     */
    private static LoginData packLoginData(AccountUserInfo userInfo) throws Exception {
        LoginData request = new LoginData();
        request.userName = userInfo.phone;
        // 0: plain password, RSA-encrypted here; 1: password already encrypted by the caller
        if (userInfo.errorCode == 0) {
            try {
                // A blank cipher text and any exception from encryption both reach the catch, so
                // callers see one message for every encryption failure.
                String encryptedPwd = SecurityKeyHelper.encryptWithRsa(userInfo.token);
                if (StringUtil.isNotBlank(encryptedPwd)) {
                    request.password = encryptedPwd;
                } else {
                    throw new Exception("账号或密码错误，请重新输入");
                }
            }
            catch (Exception e) {
                LogUtil.error("LoginCtrl", "packLoginData", "密码采用RSA加密失败");
                throw new Exception("账号或密码错误，请重新输入");
            }
        } else if (userInfo.errorCode == 1) {
            request.password = userInfo.token;
        } else {
            LogUtil.error("LoginCtrl", "packLoginData", "H5传递过来的密码加密类型有误");
            throw new Exception("密码加密类型有误");
        }
        request.loginFrom = userInfo.loginSource;
        request.encrypt = 1;
        String captcha = userInfo.nickname;
        // Captcha is taken from `nickname` and sent only when it is not blank.
        if (StringUtil.isNotBlank(captcha)) {
            request.captcha = captcha;
        }
        return request;
    }

    /**
     * Upsert of one ucid history row, which also sets the account type preference to 0 and saves
     * the current game id. Returns true whenever it finishes, whatever the DAO calls report.
     */
    private static boolean saveUcidRecord(UcAccount record) {
        SdkPreferences.setUserAccountType(0);
        LogUtil.debug("LoginCtrl", "saveUcidRecord", "更新ucid登录历史");
        UcidHistoryDao dao = AccountHistoryManager.getUcidHistoryDao();
        UcidGameDao gameDao = AccountHistoryManager.getUcidGameDao();
        boolean saveResult = gameDao.saveCurrentUcidGameid();
        // Status "U" is used for the update attempt and becomes "A" only if the row has to be
        // inserted.
        record.status = "U";
        int updatedRows = 0;
        // A null or empty account skips the update, leaving `updatedRows` at 0, so the record goes
        // straight to insert.
        if (record.account != null && record.account.length() != 0) {
            // The account is passed through `DbHelper.escapeSql` before it is concatenated into
            // the where clause.
            updatedRows = dao.update(UcidHistoryDao.toContentValues(record, false), "account='" + DbHelper.escapeSql(record.account) + "'", "ucid_history", 1);
        }
        // no existing row for this account: insert a new one
        if (updatedRows <= 0) {
            record.status = "A";
            dao.insert(UcidHistoryDao.toContentValues(record, false), "ucid_history", 1);
        }
        saveResult = true;
        return saveResult;
    }

    /**
     * Used for `loginType` 1: returns a response built from an empty string, with no network call
     * and no state change.
     */
    private static synchronized SdkResponse emptyLoginResult() {
        return SdkResponse.forService("");
    }

    /**
     * Stores the sid both in the static `UserSession` field and, with its expiry, on the current
     * account-info instance. A null or empty sid leaves both unchanged.
     */
    private static synchronized void setCurrentSid(String sid, int expiry) {
        LogUtil.debug("LoginCtrl", "setCurrentSid", "保存sid");
        if (sid != null && sid.length() > 0) {
            UserSession accountInfo = AccountState.getInstance().getAccountInfo();
            UserSession.setSid(sid);
            accountInfo.setCurrentSid(sid, expiry);
        }
    }

    /**
     * Unlike the login methods, this sends through the static `send`, does not touch
     * `pendingRequest` and returns the response without remapping code 99.
     */
    public static SdkResponse refreshLogin(String sid) {
        RefreshLoginData params = new RefreshLoginData();
        params.sid = sid;
        return SdkHttpWorker.send("account.refreshLogin", params);
    }

    /**
     * Pulls the device's ucid history from the server and upserts each entry locally. Returns true
     * on any successful response, even when `uids` is absent or every entry is skipped.
     */
    public static boolean syncUcidHistoryRemote() {
        boolean result = false;
        SdkResponse response = SdkHttpWorker.send("account.ucidHistoryByDevice", new EmptyRequestData());
        LogUtil.debug("LoginCtrl", "syncUcidHistoryRemote", "从sdk服务器获取手机登录历史记录,结果：" + response.success + ", 响应码：" + response.code);
        if (response.success) {
            JSONObject data = (JSONObject) response.data;
            JSONArray uidArray = JsonUtil.optJSONArray(data, "uids");
            if (uidArray != null) {
                int i = 0;
                while (i < uidArray.length()) {
                    JSONObject uidInfo;
                    try {
                        // The array is read from last to first: a length of 3 visits indices 2, 1
                        // and 0. The first element is therefore saved last and gets the latest
                        // `lastLoginTime`.
                        uidInfo = uidArray.getJSONObject(uidArray.length() - i - 1);
                    }
                    catch (JSONException ignored) {
                        // An element that is not a JSON object becomes null, and it is saved only
                        // if the ucid read from it is non-empty.
                        uidInfo = null;
                    }
                    String ucidStr = JsonUtil.optString(uidInfo, "ucid", "");
                    String encryptedPwd = JsonUtil.optString(uidInfo, "password", "");
                    if (ucidStr != null && ucidStr.length() > 0) {
                        UcAccount account = new UcAccount();
                        account.account = ucidStr;
                        account.plainPassword = encryptedPwd;
                        account.lastLoginTime = System.currentTimeMillis();
                        // A non-empty password marks the entry as a random-password account. An
                        // empty one stores "" and clears the mark.
                        if (encryptedPwd != null && encryptedPwd.length() > 0) {
                            account.isRandomPassword = true;
                        } else {
                            account.isRandomPassword = false;
                        }
                        LoginController.saveUcidRecord(account);
                    }
                    ++i;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Looks up a stored secret by type: 3 gives the account-history ticket, 0 the ucid history's
     * `plainPassword`, 1 the game-user password, and 301 the saved QQ ticket. Other types, and
     * types 0, 1 and 3 with no matching record, return "".
     */
    public static String getAccountValue(String account, int type) {
        Object value = "";
        switch (type) {
            case 3: {
                AccountHistoryDao dao = AccountHistoryManager.getAccountHistoryDao();
                AccountTicket ticket = dao.findAccount(account);
                if (ticket == null) break;
                value = ticket.ticket;
                break;
            }
            case 0: {
                UcidHistoryDao dao = AccountHistoryManager.getUcidHistoryDao();
                UcAccount record = dao.getByAccount(account);
                if (record == null) break;
                value = record.plainPassword;
                break;
            }
            case 1: {
                GameUserHistoryDao dao = AccountHistoryManager.getGameUserHistoryDao();
                LoginSecretRecord token = dao.findGameUser(account);
                if (token == null) break;
                value = token.password;
                break;
            }
            case 301: {
                value = SdkPreferences.getQqLoginTicket();
                // A null preference becomes "", so type 301 never returns null.
                if (value != null) break;
                value = "";
                break;
            }
        }
        return (String) value;
    }

    /**
     * Can be called repeatedly: once the timer is cleared, later calls do nothing.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Creates the set lazily. true adds the phone and false removes it, and adding or removing
     * twice has the same effect as once.
     */
    private static void setCaptchaRequired(String phone, boolean required) {
        if (captchaAccounts == null) {
            captchaAccounts = new HashSet<String>();
        }
        if (required) {
            if (!captchaAccounts.contains(phone)) {
                captchaAccounts.add(phone);
            }
        } else if (captchaAccounts.contains(phone)) {
            captchaAccounts.remove(phone);
        }
    }

    /**
     * Returns false when no password reply has populated the set yet or when the phone is blank;
     * otherwise it reports membership.
     */
    public static boolean isNeedCaptcha(String phone) {
        boolean result = false;
        if (captchaAccounts == null) {
            LogUtil.debug("LoginCtrl", "isNeedCaptcha", "checkCaptchaAccounts is null");
        } else if (StringUtil.isBlank(phone)) {
            LogUtil.debug("LoginCtrl", "isNeedCaptcha", "account is null");
        } else {
            result = captchaAccounts.contains(phone);
        }
        return result;
    }

    /**
     * Not synchronized and does not use `pendingRequest`. The captcha is sent only when non-blank,
     * and code 99 becomes -5.
     */
    public static SdkResponse sendSmsCode(String mobile, String token) {
        SmsCodeData request = new SmsCodeData();
        request.mobile = mobile;
        if (StringUtil.isNotBlank(token)) {
            request.captcha = token;
        }
        String serverUrl = ServerUrlResolver.getBaseUrl();
        SdkResponse result = SdkHttpWorker.send("account.sendSmsCode", request);
        LogUtil.info("LoginCtrl", "sendSmsCode", "请求发送短信验证码，手机号：" + mobile + "," + "响应码：" + result.code);
        if (result.code == 99) {
            result = SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
        }
        return result;
    }

    /**
     * SMS-code login. The code comes from `avatarUrl` and the captcha from `nickname`. On success
     * it saves the session, then records the returned ticket as account history under category 3.
     */
    private static synchronized SdkResponse mobileLogin(AccountUserInfo userInfo) {
        SdkHttpWorker httpWorker;
        SmsLoginData request = new SmsLoginData();
        request.mobile = userInfo.phone;
        request.smsCode = userInfo.avatarUrl;
        request.captcha = userInfo.nickname;
        request.extra = SmsLoginData.defaultExtras();
        httpWorker = new SdkHttpWorker();
        pendingRequest = httpWorker;
        String serverUrl = ServerUrlResolver.getBaseUrl();
        SdkResponse result = httpWorker.post("account.smsCodeLogin", request);
        pendingRequest = null;
        LogUtil.info("LoginCtrl", "mobileLogin", "执行mobile登录，手机号：" + userInfo.phone + "," + "登录结果：" + result.code + "," + "登录响应码：" + result.code);
        if (result.success) {
            loggingIn = false;
            if (SdkPreferences.isForceShowLogin()) {
                SdkPreferences.setForceShowLogin(false);
            }
            JSONObject data = (JSONObject) result.data;
            try {
                @SuppressWarnings("unused")
                UserSession accountInfo = AccountState.getInstance().getAccountInfo();
                // `saveLoginSession` throws when sid, timeout or serviceTicket is missing. That
                // skips the history write below, but session fields set before the throw remain.
                LoginController.saveLoginSession(userInfo, data);
                String ticket = data.optString("ticket");
                LoginController.saveAccountHistory(userInfo.phone, ticket, 3);
            }
            catch (JSONException e) {
                LogUtil.error("LoginCtrl", "mobileLogin", e.getMessage());
            }
        } else if (result.code == 99) {
            result = SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
        }
        return result;
    }

    /**
     * Records a ticket-style login. `category` goes only to the account-type preference, while the
     * stored row's category is always 0. Returns true only when both DAO saves report success.
     */
    private static boolean saveAccountHistory(String account, String pwd, int category) {
        boolean saveResult = false;
        LogUtil.debug("LoginCtrl", "saveAccountHistory", "更新登录历史");
        SdkPreferences.setUserAccountType(category);
        SdkPreferences.setLastLoginTicketAccount(account);
        AccountTicket accountTicket = new AccountTicket();
        accountTicket.account = account;
        accountTicket.ticket = pwd;
        accountTicket.category = 0;
        accountTicket.lastLoginTime = System.currentTimeMillis();
        AccountHistoryDao ticketDao = AccountHistoryManager.getAccountHistoryDao();
        UcidGameDao gameDao = AccountHistoryManager.getUcidGameDao();
        boolean accountSaved = ticketDao.saveAccount(accountTicket);
        boolean gameSaved = gameDao.saveCurrentUcidGameid();
        if (accountSaved && gameSaved) {
            saveResult = true;
        }
        return saveResult;
    }

    /**
     * Ticket login with side effects. On success it saves the session and then history, using
     * `userInfo.loginType` as the category. JSON errors are dropped silently, which leaves any
     * session fields already set.
     */
    private static synchronized SdkResponse ticketLogin(AccountUserInfo userInfo) {
        SdkHttpWorker httpWorker;
        AccountTicketData request = new AccountTicketData();
        request.account = userInfo.phone;
        request.ticket = userInfo.userId;
        request.captcha = userInfo.nickname;
        httpWorker = new SdkHttpWorker();
        pendingRequest = httpWorker;
        String serverUrl = ServerUrlResolver.getBaseUrl();
        SdkResponse result = httpWorker.post("account.ticketLogin", request);
        pendingRequest = null;
        LogUtil.info("LoginCtrl", "ticketLogin", "执行ticket登录，账号：" + userInfo.phone + "," + "登录结果：" + result.code + "," + "登录响应码：" + result.code);
        if (result.success) {
            loggingIn = false;
            if (SdkPreferences.isForceShowLogin()) {
                SdkPreferences.setForceShowLogin(false);
            }
            JSONObject data = (JSONObject) result.data;
            try {
                @SuppressWarnings("unused")
                UserSession accountInfo = AccountState.getInstance().getAccountInfo();
                LoginController.saveLoginSession(userInfo, data);
                LoginController.saveAccountHistory(userInfo.phone, userInfo.userId, userInfo.loginType);
            }
            catch (JSONException ignored) {
            }
        } else if (result.code == 99) {
            result = SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
        }
        return result;
    }

    /**
     * QQ-token login. The token comes from `email` and the ticket from `userId`. The QQ
     * preferences are written before `saveLoginSession`, so they persist even if the session save
     * throws.
     */
    private static synchronized SdkResponse qqLogin(AccountUserInfo userInfo) {
        SdkHttpWorker httpWorker;
        TokenData request = new TokenData();
        request.token = userInfo.email;
        request.ticket = userInfo.userId;
        httpWorker = new SdkHttpWorker();
        pendingRequest = httpWorker;
        String serverUrl = ServerUrlResolver.getBaseUrl();
        SdkResponse result = httpWorker.post("account.qqLogin", request);
        pendingRequest = null;
        LogUtil.debug("LoginCtrl", "qqLogin", "执行qq号登录，token：" + "***" + "," + "登录结果：" + result.code + "," + "登录响应码：" + result.code);
        if (result.success) {
            loggingIn = false;
            if (SdkPreferences.isForceShowLogin()) {
                SdkPreferences.setForceShowLogin(false);
            }
            JSONObject data = (JSONObject) result.data;
            try {
                SdkPreferences.setUserAccountType(301);
                SdkPreferences.setQqAccessToken(userInfo.email);
                SdkPreferences.setQqLoginTicket(data.optString("ticket"));
                SdkPreferences.setQqLoginNickName(data.optString("nickName"));
                // `phone` is overwritten with the ucid as text, so the session stores the ucid as
                // the account; a missing ucid gives "0".
                userInfo.phone = String.valueOf(data.optInt("ucid"));
                LoginController.saveLoginSession(userInfo, data);
            }
            catch (JSONException ignored) {
            }
        } else {
            // Codes 10, 139 and 140 clear the stored QQ ticket, after which `getAccountValue` with
            // type 301 returns "".
            if (result.code == 10 || result.code == 139 || result.code == 140) {
                SdkPreferences.setQqLoginTicket("");
            }
            if (result.code == 99) {
                result = SdkResponse.withCode(-5, "网络没有响应，请稍后再试");
            }
        }
        return result;
    }

    /**
     * Shared success handler for the non-password paths. Unlike the password path, it reads ucid
     * with `optInt` (0 when missing) and requires serviceTicket, throwing if it is absent.
     */
    private static void saveLoginSession(AccountUserInfo userInfo, JSONObject data) throws JSONException {
        @SuppressWarnings("unused")
        UserSession accountInfo = AccountState.getInstance().getAccountInfo();
        int ucid = data.optInt("ucid");
        UserSession.setUcid(ucid);
        UserSession.setAccount(userInfo.phone);
        AccountGlobals.channelName= "九游游戏中心";
        UserSession.setUserName(data.optString("nickName"));
        UserSession.setLastLoginType( userInfo.loginType);
        LoginController.setCurrentSid(data.getString("sid"), data.getInt("timeout"));
        accountInfo = AccountState.getInstance().getAccountInfo();
        UserSession.setServiceTicket(data.getString("serviceTicket"));
        AccountGlobals.currentUser = userInfo;
        AccountGlobals.deviceToken = userInfo.phone;
        AccountGlobals.isSyncing = false;
        AccountGlobals.isLoggingIn = false;
        boolean isSameAccount = false;
        // Same `isPaused` rule as the password path: true only when a previous positive ucid
        // differs from this one, after which `retryCount` takes the new ucid.
        if (AccountGlobals.retryCount != ucid && AccountGlobals.retryCount > 0) {
            isSameAccount = true;
        }
        AccountGlobals.isPaused = isSameAccount;
        AccountGlobals.retryCount = ucid;
        AccountManager instance = AccountManager.getInstance();
        instance.loginType = LoginFacade.getLoginType();
    }

    /**
     * Applies a successful response obtained elsewhere. `result.data` must be a `JSONObject`
     * containing sid, timeout and serviceTicket, or the `JSONException` propagates to the caller.
     * `isNetworkReady` is set before the session is saved.
     */
    public static void saveLoginResult(AccountUserInfo userInfo, SdkResponse result) throws JSONException {
        if (SdkPreferences.isForceShowLogin()) {
            SdkPreferences.setForceShowLogin(false);
        }
        AccountGlobals.isNetworkReady = true;
        JSONObject data = (JSONObject) result.data;
        LoginController.saveLoginSession(userInfo, data);
    }

    /**
     * Entry point. It returns a network error when system configuration is not ready. Type 0 uses
     * the password path with one retry, type 1 the empty result, type 3 SMS when `userId` is blank
     * and ticket otherwise, and type 301 QQ. Any other `loginType` returns null.
     */
    public static SdkResponse login(AccountUserInfo userInfo) {
        SdkResponse finalResult;
        boolean sysConfigReady = SystemConfigController.waitSystemConfigResult();
        if (!sysConfigReady) {
            finalResult = SdkResponse.networkError("网络错误，请稍后再试");
        } else {
            finalResult = null;
            LogUtil.debug("LoginCtrl", "login", "开始登录");
            if (userInfo.loginType == 0) {
                finalResult = LoginController.loginWithRetry(1, userInfo, true);
            } else if (userInfo.loginType == 1) {
                finalResult = LoginController.emptyLoginResult();
            } else if (userInfo.loginType == 3) {
                if (StringUtil.isBlank(userInfo.userId)) {
                    finalResult = LoginController.mobileLogin(userInfo);
                } else {
                    finalResult = LoginController.ticketLogin(userInfo);
                }
            } else if (userInfo.loginType == 301) {
                finalResult = LoginController.qqLogin(userInfo);
            }
            LogUtil.debug("LoginCtrl", "login", "结束登录");
        }
        return finalResult;
    }
}
