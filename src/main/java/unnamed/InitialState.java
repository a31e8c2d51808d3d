/*
 * Start state of the IM state machine; it acts only on message 0, whose Bundle says whether login
 * is manual and whether to rebuild the connection. It initialises the follow list, drops automatic
 * login while the force-logout preference is set, and does nothing further unless the user session
 * is valid. With a valid session, it starts the controller if needed and sets up its config. It
 * then goes to LoggingInState on a manual login or first use, and otherwise straight to
 * LongConnectionStartingState.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import cn.brivovia.im.biz.controller.ChatController;

/**
 * IM 状态机初始状态
 */
public final class InitialState extends LoadState {

    /**
     * The machine that owns this state; transitions and the controller are both reached through
     * it.
     */
    final ChatController.StateMachine owner;


    public InitialState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "初始状态";
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj must be the login Bundle, because the next line casts it.
                DebugAssert.assertNotNull(msg.obj);
                // 尝试登录
                Bundle loginData = (Bundle) msg.obj;
                // A missing "manual" key counts as an automatic login.
                boolean isManual = loginData.getBoolean("manual", false);
                ChatController.initFollowList(isManual);
                // A manual login ignores the force-logout flag; LoggedInState clears that flag
                // once a login succeeds.
                if (!isManual) {
                    // MODE_MULTI_PROCESS makes Android reload the preferences file, so a value
                    // written by another process is seen.
                    boolean isForceLogout = ChatController.getAppContext(owner.controller).getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS)
                            .getBoolean("is_force_logout", false);
                    if (isForceLogout) {
                        Logger.warn("Current is force logout state! Abort auto login IM");
                        // Returning true marks the message as handled while the machine stays in
                        // this state.
                        return true;
                    }
                }
                AccountState.getInstance().getAccountInfo();
                if (UserSession.isSessionValid()) {
                    // 已登录，则尝试登录 IM
                    boolean isRebuildConnection = loginData.getBoolean("fc", true);
                    // A missing "fc" key defaults to true, so the controller's paused flag is set
                    // unless the caller passes false.
                    ChatController.getInstance(ChatController.getAppContext(owner.controller)).paused = isRebuildConnection;
                    ((ImManager.SingletonHolder) null).getInstance();
                    owner.controller.config = MessageBroker.getConfigBuilder();
                    // The started flag guards start, so a repeated login does not start the
                    // controller twice.
                    if (!owner.controller.started) {
                        owner.controller.start();
                    }
                    owner.controller.initConnectionConfig();
                    SharedPreferences sp = ChatController.getAppContext(owner.controller).getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS);
                    // It is the key's presence, not its value, that marks a returning user: it is
                    // written as false, but contains() is what gets checked.
                    if (isManual || !sp.contains("is_first_time_use_im")) {
                        // 手动登录或者用户第一次使用，需要进行初始化
                        sp.edit().putBoolean("is_first_time_use_im", false).commit();
                        // The flag was written with commit(), which is synchronous, so it is
                        // stored before this transition.
                        owner.transitionTo(owner.loggingInState);
                        return true;
                    }
                    // 同步连接
                    owner.transitionTo(owner.longConnectionStartingState);
                    return true;
                }
                // With no valid session, the message is consumed and no transition happens.
                return true;
        }
        // Any message other than 0 is reported as not handled here.
        return false;
    }
}
