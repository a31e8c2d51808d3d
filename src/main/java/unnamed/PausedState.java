package unnamed;

import android.os.Bundle;
import android.os.Message;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.controller.ChatController;

/**
 * State entered when the chat connection is paused; it resets the session and moves messaging to
 * background, then waits for a reconnect or sleep/recovery message.
 */
public final class PausedState extends LoadState {
    final ChatController.StateMachine stateMachine;

    /**
     * 创建一个状态实例
     *
     * @param stateMachine 状态机对象(context)
     */
    public PausedState(ChatController.StateMachine stateMachine) {
        super();
        this.stateMachine = stateMachine;
    }

    @Override
    public final String getName() {
        return "暂停状态";
    }

    @Override
    public final void enter() {
        // The base enter runs first so its setup is done before the session reset and the
        // state-change notification go out.
        super.enter();
        ((ImManager.SingletonHolder) null).getInstance();
        ImManager.create();
        MessageBroker.enterBackground();

        Bundle bundle = new Bundle();
        // Listeners read the new state as an int; 2 is the value this state announces under
        // "im_state_changed".
        bundle.putInt("im_state_changed", 2);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_state_changed", bundle));
    }

    @Override
    public final boolean processMessage(Message msg) {
        // Messages 0 and 3 both resume to the connected state; 4 picks recovery or sleep; any
        // other code returns false so it is not consumed here.
        switch (msg.what) {
            case 0:
            case 3:
                ((ImManager.SingletonHolder) null).getInstance();
                ImManager.create();
                MessageBroker.enterForeground();
                stateMachine.transitionTo(stateMachine.startedState);//连接建立成功
                return true;
            case 4:
                // msg.obj must be a Bundle for code 4; a missing "manual" flag counts as false and
                // leads to sleep.
                Bundle extras = (Bundle) msg.obj;
                if (extras.getBoolean("manual", false)) {
                    stateMachine.transitionTo(stateMachine.logoutState);
                } else {
                    stateMachine.transitionTo(stateMachine.longConnectionClosingState);
                }
                return true;
        }
        return false;
    }
}
