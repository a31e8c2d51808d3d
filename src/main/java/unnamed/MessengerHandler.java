/*
 * Handler bound to the Looper of the thread that builds it, which passes each message's what field
 * as a command to the command handler stored on a BackProcMessenger.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.brivovia.framework.ipc.BackProcMessenger;

/**
 * Messenger连接服务命令处理实体
 *
 */
public final class MessengerHandler extends Handler {

    /**
     * Messenger实体
     */
    final BackProcMessenger messenger;

    /**
     * 构造函数
     * @param messenger
     */
    public MessengerHandler(BackProcMessenger messenger) {
        this.messenger = messenger;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            // Setting the class loader lets the Bundle find this app's classes when its contents
            // are read.
            data.setClassLoader(BackProcMessenger.class.getClassLoader());
        }

        // Creates a CommandHandler on the first message and stores it on the messenger, so later
        // messages reuse the same one.
        if (BackProcMessenger.getIpcStub(messenger) == null) {
            BackProcMessenger.setIpcStub(messenger, new CommandHandler(messenger));
        }
        BackProcMessenger.getIpcStub(messenger).handleCommand(msg.what);
    }
}
