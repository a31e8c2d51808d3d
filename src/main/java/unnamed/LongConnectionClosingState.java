/*
 * Tears down the long connection. Entry calls disconnectWithCallback with a ClosingCallback that
 * posts 18 when done, and 18 moves the machine to ClosedState. Message 19 goes instead to
 * LongConnectionReconnectClosingState, which counts attempts on startRetryCount before returning
 * here or closing.
 */
package unnamed;

import android.os.Message;

import cn.brivovia.im.biz.controller.ChatController;

/**
 * IM 状态机长连接关闭中状态
 */
public final class LongConnectionClosingState extends LoadState {
    final ChatController.StateMachine owner;

    public LongConnectionClosingState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "长连接关闭中状态";
    }

    @Override
    public void enter() {
        super.enter();
        // A new callback is created on each entry, so every re-entry waits for its own disconnect
        // to finish.
        ChatController.disconnectWithCallback(owner.controller, new ClosingCallback(this));
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 18:
                owner.transitionTo(owner.closedState);
                return true;
            case 19:
                owner.transitionTo(owner.longConnectionReconnectClosingState);
                return true;
        }
        return false;
    }
}
