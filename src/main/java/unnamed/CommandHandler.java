/*
 * Maps integer commands received from another process to local actions. Command 30002 calls
 * start(context) on agooPushManager's singleton with the context given to the constructor, and
 * 70000 marks the current account as logged out.
 */
package unnamed;

import android.content.Context;

/**
 * 命令接收处理器
 *
 */
@Deprecated
public final class CommandHandler implements IpcCommandHandler {

    private final String tag = "Messenger";
    private Context context;

    /**
     * 命令类型
     */
    private static final int CMD_PIPE_CONNECTED = 30002;

    /**
     * 命令类型，登出
     */
    private static final int CMD_LOGOUT = 70000;

    /**
     * 构造函数
     *
     * @param context
     */
    public CommandHandler(Context context) {
        this.context = context;
    }

    /**
     * 收命令执行相关操作
     */
    @Override
    public void handleCommand(int command) {
        switch (command) {
            case CMD_PIPE_CONNECTED:
                agooPushManager.singletonHolder.getInstance().start(context);
                break;
            case CMD_LOGOUT:
                AccountState.getInstance().getAccountInfo().setLoggedIn(false);
                break;
            // Any other command value falls through without effect, so a sender gets no sign that
            // the value was not handled.
            default:
                break;
        }
    }
}
