/*
 * Logout-in-progress state. On entry it queues message 16 and calls ChatController.logoff. Message
 * 16 leads to LogoutSuccessState, and message 14 leads to LogoutRetryState.
 */
package unnamed;

import android.os.Message;

import cn.brivovia.im.biz.controller.ChatController;

public final class LogoutState extends LoadState {

    final ChatController.StateMachine owner;

    public LogoutState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "登出中状态";
    }

    @Override
    public void enter() {
        super.enter();
        // Queued before logoff, so 16 is ahead of any message that logoff itself posts.
        owner.sendMessage(16);
        ChatController.logoff();
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 16:
                // 登出
                owner.transitionTo(owner.logoutSuccessState);
                break;
            // Message 14 reaches this state only if it is handled before the queued 16.
            case 14:
                owner.transitionTo(owner.logoutRetryState);
                break;
            default:
                return false;
        }
        return true;
    }

}
