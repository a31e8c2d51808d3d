/*
 * Start-in-progress state. It defers message 2 so that message is handled after the next
 * transition. It handles message 4 as StartedState does: a manual request goes to the logout
 * state, and anything else goes to LongConnectionClosingState.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import cn.brivovia.im.biz.controller.ChatController;

/**
 * IM 状态机启动中状态
 */
public final class StartingState extends LoadState {
    final ChatController.StateMachine owner;

    public StartingState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "启动中状态";
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Deferring keeps the message rather than dropping it; it is handled again once
                // the machine moves on, and StartedState, for instance, pauses on 2.
                owner.deferMessage(msg);
                break;
            case 4:
                boolean isManual = ((Bundle) msg.obj).getBoolean("manual", false);
                if (isManual) {
                    // 手动登录模式
                    owner.transitionTo(owner.logoutState);
                } else {
                    // 自动登录模式
                    owner.transitionTo(owner.longConnectionClosingState);
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
