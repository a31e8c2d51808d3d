/*
 * Pass-through state after logout. Entering it queues message 17, and handling that message moves
 * the machine to LongConnectionClosingState.
 */
package unnamed;

import android.os.Message;

import cn.brivovia.im.biz.controller.ChatController;

public final class LogoutSuccessState extends LoadState {

    final ChatController.StateMachine owner;

    public LogoutSuccessState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "登出成功状态";
    }


    @Override
    public void enter() {
        super.enter();
        owner.sendMessage(17);
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 17:
                owner.transitionTo(owner.longConnectionClosingState);
                return true;
        }
        // All other messages are reported as not handled.
        return false;
    }
}
