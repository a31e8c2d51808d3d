/*
 * Opens the long connection. Entry calls connectWithCallback with a StartingCallback that posts 11
 * when ready, and 11 moves the machine to StartedState. Message 10 moves it to
 * LongConnectionRebuildState, which decides whether to try again.
 */
package unnamed;

import android.os.Message;

import cn.brivovia.im.biz.controller.ChatController;

public final class LongConnectionStartingState extends LoadState {
    final ChatController.StateMachine owner;

    public LongConnectionStartingState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "长连接启动中状态";
    }

    @Override
    public void enter() {
        super.enter();
        // Every entry starts a fresh connect, whether the machine came from login or from the
        // rebuild state.
        ChatController.connectWithCallback(owner.controller, new StartingCallback(this));
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 10:
                owner.transitionTo(owner.longConnectionRebuildState);
                return true;
            case 11:
                owner.transitionTo(owner.startedState);
                return true;
        }
        return false;
    }
}
