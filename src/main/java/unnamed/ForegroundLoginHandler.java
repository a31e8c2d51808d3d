/*
 * Foreground side of login. A lazily created singleton checks the local session and, when only an
 * account id remains, drives a login by sending Bundle commands tagged with a "cmd" integer
 * through IpcClient to BackgroundLoginHandler. checkBackgroundLogin does one of three things: it
 * queues the caller's listener while a background login runs, answers at once when already logged
 * in, or starts a login and marks it in progress. The outcome arrives as a
 * "base_biz_background_login_finish" notification, and its status and code go to every queued
 * listener before the queue is cleared. A loading dialog may be shown meanwhile and is dismissed
 * on account status changes.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.account.BackgroundLoginHandler;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForegroundLoginHandler implements INotify {

    /**
     * 获取后台登录状态的cmd
     */
    private static final int CMD_GET_BACKGROUNDLOGIN_STATE = 1;

    /**
     * 获取后台最近一次sid重新获取的错误码的cmd
     */
    private static final int CMD_GET_LASTTIME_REACQUIRE_CODE = 2;

    /**
     * 开始后台登录的cmd
     */
    private static final int CMD_START_BACKGROUNDLOGIN = 3;

    /**
     * 请求重新获取sid的cmd
     */
    private static final int CMD_REQUEST_SIDREACQUIRE = 4;

    /**
     * 通知后台登录正常退出
     */
    private static final int CMD_STOP_BACKGROUNDLOGIN_NORMALLY = 6;

    /**
     * 请求后台登录使用指定的sid
     */
    private static final int CMD_LOGIN_WITH_SID = 7;

    /**
     * 当前类的实例对象
     */
    private static volatile ForegroundLoginHandler instance = null;
    /**
     * 请求登录的callback list
     */
    private List<OnSizeChangeListener> callbacks = new ArrayList<OnSizeChangeListener>();
    /**
     * 后台登录状态
     */
    boolean backgroundLoggingIn = false;

    /**
     * 登录失败默认的提示语
     */
    String loginFailTip;

    /**
     * 显示在登录的时候的提示框
     */
    SpinningDialog loginLoadingDialog;

    /**
     * private constructor
     */
    private ForegroundLoginHandler() {

        // Registers for the account status and background login finish notifications. The
        // constructor runs only once through getInstance, so both registrations and the failure
        // tip lookup happen once.
        FrameworkFacade.getInstance().getEnvironment().registerNotification(
                "base_biz_account_status_change", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification(
                "base_biz_background_login_finish", this);
        loginFailTip = BrivoViaClientApplication.getInstance().getString(R.string.txt_login_fail);
    }

    /**
     * single implements
     */
    public static ForegroundLoginHandler getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronised first check see a
        // fully built instance, and the second check inside the lock stops two threads that both
        // saw null from creating two handlers.
        if (instance == null) {
            synchronized (ForegroundLoginHandler.class) {
                if (instance == null) {
                    instance = new ForegroundLoginHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 通过ipc获得后台登录状态
     *
     * @return 如果失败,直接返回 -1
     */
    public static int getBackgroundLoginStatus() {
        int loginStatus = -1;

        Bundle msgData = new Bundle();
        msgData.putInt("cmd", CMD_GET_BACKGROUNDLOGIN_STATE);

        // sendSync blocks until the reply arrives. A null reply is logged and reported through
        // reportIpcConnectError with the value "1".
        Bundle bundle = IpcClient.getInstance().sendSync(BackgroundLoginHandler.class, msgData);
        if (bundle != null) {
            loginStatus = bundle.getInt("bundle_login_status");
        } else {
            Logger.d("ForegroundLoginHandler# getBackgroundLoginStatus fail!");
            reportIpcConnectError("1");
        }
        return loginStatus;
    }

    /**
     * 通过ipc获得后台登录 最后一次sid重新获取是的返回码
     *
     * @return 如果失败, 直接返回 -15
     */
    public static int getBackgroundLastReacquireSidCode() {
        int code = -15;

        Bundle msgData = new Bundle();
        msgData.putInt("cmd", CMD_GET_LASTTIME_REACQUIRE_CODE);

        // Same synchronous pattern as getBackgroundLoginStatus, reading
        // "bundle_reacquire_sid_code" from the reply.
        Bundle bundle = IpcClient.getInstance().sendSync(BackgroundLoginHandler.class, msgData);
        if (bundle != null) {
            code = bundle.getInt("bundle_reacquire_sid_code");
        } else {
            Logger.d("ForegroundLoginHandler#"
                    + " getBackgroundLastReacquireSidCode fail!");
            reportIpcConnectError("1");
        }
        return code;
    }

    /**
     * 检查登录状态
     */
    public final void checkLogin(final ViewCallbackBase viewCallback,
                                 final String loginTips) {
        // Three cases. A valid session answers at once with state 1. An account id without a valid
        // session defers to the background login, with a CheckLoginCallback wrapping the page
        // callback. With no account id at all, the login dialog opens and no result is sent here.
        UserSession accountInfo = AccountState.getInstance().getAccountInfo();
        if (accountInfo.isSessionValid()) {
            Logger.log("ForegroundLoginHandler# checkLogin already login");
            notifyLoginResult(viewCallback, 1, "already login");
        } else if (accountInfo.hasUcid()) {
            Logger.log("ForegroundLoginHandler# "
                    + "checkLogin is even login, wait or start background login");
            // needShowDialog is passed as true here, so the loading dialog appears whether a
            // running login is joined or a new one is started.
            checkBackgroundLogin(true,
                    new CheckLoginCallback(this, viewCallback, loginTips), viewCallback,
                    loginTips);
        } else {
            // 弹出登录注册dialog
            Logger.log("ForegroundLoginHandler# "
                    + "checkLogin not login, show login dialog");
            AccountManager.getInstance().showLoginDialog(viewCallback);
        }
    }

    /**
     * 直接通知回调
     *
     * @param state    返回的状态码
     * @param loginTip 提示语
     */
    static void notifyLoginResult(final ViewCallbackBase viewCallback,
                                  final int state, final String loginTip) {
        // 通知页面
        viewCallback.onResult(state == 1, loginTip,
                buildLoginResultJson(state, viewCallback.getCallback()));
    }

    /**
     * generate login fail message of current network status
     *
     * @return String
     */
    public static String getLoginFailMessage(int state) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        String result = context.getResources().getString(R.string.txt_login_fail);
        // Any state other than -3 gets the generic failure text; only -3 switches to the
        // network-specific text.
        if (state == -3) {
            result = context.getResources().getString(R.string.txt_login_fail_by_network);
        }
        return result;
    }

    /**
     * 检查后台登录状态, 在没有登录并且没有在后台登录中, show dialog and request background login
     *
     * @param needShowDialog  后台登录中是否需要展示登陆中的dialog
     * @param callback        isLogined\isLogging\error 的回调接口
     * @param loginCallback   request background login 之后的回调
     * @param loginDialogText 调用来源, 为 "message" 时上报弹框统计
     */
    public final void checkBackgroundLogin(boolean needShowDialog,
                                           OnSizeChangeListener callback, final ViewCallbackBase loginCallback,
                                           final String loginDialogText) {
        // The background handler is asked synchronously first. A failed IPC yields -1, which
        // matches neither 1 nor 2, so unless the local flag is set a new login is started.
        int backgroundLoginStatus = getBackgroundLoginStatus();

        Logger.log("ForegroundLoginHandler# checkBackgroundLogin getBackgroundLoginStatus:" + backgroundLoginStatus +
                ", backgroundLoggingIn : " + backgroundLoggingIn);

        // Status 2 or the local in-progress flag means a login is already running. The listener
        // joins the queue that notifyBackgroundLoginCallback drains and is told (2, 0) right away.
        if (backgroundLoginStatus == 2 || backgroundLoggingIn) {
            Logger.log("ForegroundLoginHandler#"
                    + " checkBackgroundLogin login ing, add to callback list:");
            callbacks.add(callback);
            // show login dialog
            if (needShowDialog) {
                showLoginLoadingDialog();
                // The "message" source is counted as a dialog show, keyed by the account's ucid.
                // The start branch below records the same event with an extra "1" field.
                if ("message".equals(loginDialogText)) {
                    StatManager.getInstance().recordEvent("dialog_show", "xx_zddl",
                            String.valueOf(AccountState
                                    .getInstance().getAccountInfo().getUcid()));
                }
            }
            callback.onSizeChanged(2, 0);
        } else if (backgroundLoginStatus == 1) {
            // already login
            callback.onSizeChanged(1, 1);
        } else {
            if (needShowDialog) {
                showLoginLoadingDialog();
                if ("message".equals(loginDialogText)) {
                    StatManager.getInstance().recordEventFull("dialog_show", "xx_zddl",
                            String.valueOf(AccountState
                                    .getInstance().getAccountInfo().getUcid()), "1");
                }
            }
            Logger.log("ForegroundLoginHandler# backgroundLogin");
            // Set before sending so a second call arriving before the IPC reply is queued instead
            // of starting another login. finishBackgroundLogin resets it when the reply comes.
            backgroundLoggingIn = true;
            Bundle msgData = new Bundle();
            msgData.putInt("cmd", CMD_START_BACKGROUNDLOGIN);
            // On this path the listener is not queued. It is handed to the BackgroundLoginCallback
            // that receives the IPC reply, together with the page callback and the dialog flag.
            IpcClient.getInstance().send(BackgroundLoginHandler.class,
                    new BackgroundLoginCallback(this, callback,
                            loginCallback, needShowDialog), msgData);
        }
    }

    /**
     * 通知后台调登录的回调有应用前台进程的页面收到
     *
     * @param backgroundLoginStatus  后台登录状态码
     * @param reacquireSidErrorCode  重新获取sid的错误码
     */
    private synchronized void notifyBackgroundLoginCallback(
            int backgroundLoginStatus, int reacquireSidErrorCode) {
        Logger.log("ForegroundLoginHandler# "
                + "notifyBackgroundLoginCallback size:" + callbacks.size());
        // Each non-null listener gets the same status and code. The list is then cleared so those
        // listeners are not called again on a later finish notification; with nothing queued,
        // nothing happens.
        if (callbacks.size() > 0) {
            for (OnSizeChangeListener listener : callbacks) {
                if (listener != null) {
                    listener.onSizeChanged(backgroundLoginStatus,
                            reacquireSidErrorCode);
                }
            }
            callbacks.clear();
        }
    }

    /**
     * show loading dialog when request login
     */
    private void showLoginLoadingDialog() {
        // A current activity is needed to host the dialog. With none, nothing is shown and the
        // previously stored dialog reference is kept.
        Activity activity = FrameworkFacade.getInstance().getEnvironment()
                .getCurrentActivity();
        if (activity != null) {
            loginLoadingDialog = UiHelper.createLoadingDialog(activity,
                    activity.getString(R.string.login_loading_tips));
            UiHelper.showDialog(loginLoadingDialog);
        }
    }

    /**
     * 生成登录回调的json格式数据
     *
     * @param errorCode    登录状态码, 1 为已登录
     * @param callbackInfo 登录结果回调的信息
     */
    private static JSONObject buildLoginResultJson(int errorCode,
                                                   final LoginInfo callbackInfo) {
        // Example: errorCode 1 with a valid session gives state "logined" plus the session's sid
        // and ucid; any other code gives "unlogined". sid and ucid become "" and 0 whenever the
        // session is invalid, and tag is "" without callback info. loginType is always 2, and code
        // is 1 only when auto login is disabled.
        JSONObject result = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            String tag;
            String sid;
            int ucid;
            if (callbackInfo != null) {
                tag = callbackInfo.summary;
            } else {
                tag = "";
            }
            data.put("tag", tag);
            if (AccountState.getInstance().getAccountInfo().isSessionValid()) {
                sid = AccountState.getInstance().getAccountInfo().getSid();
            } else {
                sid = "";
            }
            data.put("sid", sid);
            if (AccountState.getInstance().getAccountInfo().isSessionValid()) {
                ucid = AccountState.getInstance().getAccountInfo().getUcid();
            } else {
                ucid = 0;
            }
            data.put("ucid", ucid);
            data.put("loginType", 2);
            result.put("state", (errorCode == 1) ? Constants.LoginState.LOGINED
                    .name().toLowerCase(Locale.US)
                    : Constants.LoginState.UNLOGINED.name().toLowerCase(
                    Locale.US));
            result.put("code", !LoginFacade.getAutoLoginEnabled() ? 1 : 0);
            result.put("data", data);
        } catch (JSONException e) {
            // A JSON failure is only logged; the partly filled result is still returned.
            Logger.log(e);
        }
        return result;
    }

    /**
     * request rebuild sid
     */
    public static void requestSidReacquire() {
        // A new sid is requested only when the session is invalid but an account id remains, the
        // same state in which checkLogin turns to background login. No reply callback is
        // registered.
        if (AccountState.getInstance().getAccountInfo().isSessionValid()
                || !AccountState.getInstance().getAccountInfo()
                .hasUcid()) {
            return;
        }
        Bundle msgData = new Bundle();
        msgData.putInt("cmd", CMD_REQUEST_SIDREACQUIRE);
        IpcClient.getInstance().send(BackgroundLoginHandler.class, null, msgData);
    }

    @Override
    public void onNotify(Notification notification) {
        String notifyId = notification.mId;
        // Account and network state changes only close a showing loading dialog; they do not
        // answer queued listeners.
        if ("base_biz_account_status_change".equals(notifyId)
                || "base_biz_network_state_changed"
                .equals(notifyId)) {
            if (loginLoadingDialog != null && loginLoadingDialog.isShowing()) {
                UiHelper.dismissDialog(loginLoadingDialog);
            }
        } else if ("base_biz_background_login_finish"
                .equals(notifyId)) {
            // A finish notification without data still releases every queued listener, with -1 for
            // both status and code.
            Bundle bundle = notification.mBundleData;
            if (bundle != null) {
                Logger.log("ForegroundLoginHandler# onReceiveMessage "
                        + "get Bundle data : " + bundle);
                notifyBackgroundLoginCallback(
                        bundle.getInt("bundle_login_status"),
                        bundle.getInt("bundle_reacquire_sid_code"));
            } else {
                Logger.log("ForegroundLoginHandler# "
                        + "onReceiveMessage get Bundle data return null.");
                notifyBackgroundLoginCallback(-1, -1);
            }
        }

    }

    static void dismissLoginLoadingDialog(ForegroundLoginHandler handler) {
        // Closes the dialog last stored by showLoginLoadingDialog; the stored reference itself is
        // not cleared.
        UiHelper.dismissDialog(handler.loginLoadingDialog);
    }

    /**
     * The background login has answered: later checks may start a new one.
     */
    static void finishBackgroundLogin(ForegroundLoginHandler handler) {
        // Only this reset lets checkBackgroundLogin start another login while the background
        // status is neither 1 nor 2.
        handler.backgroundLoggingIn = false;
    }

    /**
     * report ipc error
     */
    public static void reportIpcConnectError(final String string) {
        // ipc connect error
        StatEvent event = StatEvent.create("action_login_ipc");
        // The argument is sent as the IpcConnectError value; the synchronous getters in this class
        // pass "1".
        event.put("IpcConnectError", string);
        WaStatReporter.report("ctBase", event);
    }

    /**
     * 上报后台登录问题
     */
    static void reportBackgroundLoginError(
            final String isShowLoginDialog) {
        // Fills its event through two more synchronous IPC queries. If either fails, it records
        // the -1 or -15 default and also sends its own IPC error report.
        StatEvent event = StatEvent.create("action_background_login");
        event.put("ForeGetBackLoginError", "1");
        event.put("IsShowLoginDialog", isShowLoginDialog);
        event.put("BackgroundLoginStatus",
                String.valueOf(getBackgroundLoginStatus()));
        event.put("BackgroundLoginCode",
                String.valueOf(getBackgroundLastReacquireSidCode()));
        WaStatReporter.report("ctBase", event);
    }

    /**
     * 停止后台登录
     */
    public static void stopBackgroundLogin() {
        Bundle msgData = new Bundle();
        msgData.putInt("cmd", CMD_STOP_BACKGROUNDLOGIN_NORMALLY);
        // Sent without a reply callback, like requestSidReacquire and loginWithSid, and it does
        // not reset backgroundLoggingIn.
        IpcClient.getInstance().send(BackgroundLoginHandler.class, null, msgData);

    }

    /**
     * request background login with sid
     */
    public static void loginWithSid(String bundleSid, int expiresIn) {
        // The sid and its expiry are sent under "sid" and "timeout". No reply callback is
        // registered, so the outcome is not observed here.
        Bundle msgData = new Bundle();
        msgData.putString("sid", bundleSid);
        msgData.putInt("timeout", expiresIn);
        msgData.putInt("cmd", CMD_LOGIN_WITH_SID);

        IpcClient.getInstance().send(BackgroundLoginHandler.class, null, msgData);
    }
}
