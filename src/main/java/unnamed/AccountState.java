/*
 * Tracks account status during startup and owns one lazily created UserSession. Prepare registers
 * this instance for base_biz_account_status_change. onNotify then acts only in the main process,
 * queuing AccountLoginTask on LOGINED and stopping chat on UNLOGINED. The full start hands account
 * set-up to AccountInitTask on the pool. The lite start only records a stat event when a local
 * login file exists without a valid session, then clears the login-pending flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.controller.ChatController;

import org.json.JSONObject;

/**
 * 账号状态相关的初始化设置
 * 
 */
public final class AccountState extends BaseStartupState implements INotify {

    private static AccountState instance;
    private UserSession         accountInfo;

    public static AccountState getInstance() {
        if (instance == null) {
            instance = new AccountState();
        }
        return instance;
    }

    @Override
    protected final String getStateName() {
        return "AccountState";
    }

    @Override
    protected final void prepare(Context context) {
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_account_status_change", this);
    }

    @Override
    protected final void startFull(Context context) {
        {
            ThreadPools.execute(new AccountInitTask(this, context));
        }
    }

    @Override
    protected final void startLite(Context context) {
        AccountState instance = getInstance();
        boolean hasLocalSession = LockedFileUtils.hasLoginFile();

        boolean isLoginned = getInstance().getAccountInfo().isSessionValid();

        if (!isLoginned && hasLocalSession) {// 若没有登录&&有保存session说明本地session失效
            StatManager.getInstance().recordEvent("login_check_tag", "");
        }
        instance.getAccountInfo().setLoginPending(false);
    }
    
    
    @Override
    public final void onNotify(Notification msg) {
        // Statuses other than LOGINED and UNLOGINED are ignored; in both handled cases the JSON is
        // passed on to choose the chat mode.
        if (msg.mId.equals("base_biz_account_status_change")) {
            if (!ProcessChecker.getInstance().isMainProcess()) {
                return;
            }

            String accountStatus = msg.mBundleData.getString("account_status");
            String json = msg.mBundleData.getString("json_value");
            if (Constants.LoginState.LOGINED.toString().equals(accountStatus)) {
                ThreadPools.execute(new AccountLoginTask(this, json));
            } else if (Constants.LoginState.UNLOGINED.toString().equals(accountStatus)) {
                ChatController.sendChatStop(checkLoginType(json));
            }
        }
    }
    
    /**
     * Created on first use and then kept, so every caller going through getInstance shares the
     * same UserSession.
     */
    public final UserSession getAccountInfo() {
        if (accountInfo == null) {
            accountInfo = new UserSession();
        }
        return accountInfo;
    }
    
    /**
     * Returns true only when the JSON's data object has loginType 1. {"data":{"loginType":1}}
     * gives true; loginType 2, or a missing key (optInt yields 0), gives false. Null JSON gives
     * false, and any parse failure, including a missing data object, is logged and gives false.
     */
    static boolean checkLoginType(String json) {
        boolean isDaren = false;
        if(json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.optJSONObject("data");
                int loginType = data.optInt("loginType");
                if (loginType == 1) {
                    isDaren = true;
                }else {
                    isDaren = false;
                }

            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        return isDaren;
    }
    
    public static void sendLoginBroadcast(){
        Intent intent = new Intent();
        intent.setAction("cn.brivovia.gamemanager.notifications.syncFollowNotify.login");
        BrivoViaClientApplication.getInstance().sendBroadcast(intent);
    }
}
