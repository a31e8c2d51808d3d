/*
 * Final state of the IM state machine. Entering it releases the controller and reports state 1. If
 * a relogin was queued, it also replays the stored login bundle through onMessageReady. Message 0
 * received here is deferred, and the machine returns to the initial state, which then handles that
 * same login request.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import cn.brivovia.im.biz.controller.ChatController;

public final class ClosedState extends LoadState {

    final ChatController.StateMachine owner;

    public ClosedState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "关闭状态";
    }

    @Override
    public void enter() {
        super.enter();
        owner.controller.release();
        owner.controller.onImStateChanged(1);
        if (ChatController.isPendingRelogin(owner.controller)) {
            // 有等待重连请求，则尝试发起重连登陆
            ChatController.clearPendingRelogin(owner.controller);
            // The pending flag and the bundle are both cleared before onMessageReady, so each
            // stored request is replayed at most once.
            Bundle bundle = ChatController.getPendingBundle(owner.controller);
            ChatController.clearPendingBundle(owner.controller);
            owner.controller.onMessageReady(bundle);
        }
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Deferring before the transition lets the initial state receive this same message
                // once the switch is done.
                owner.deferMessage(msg);
                owner.transitionTo(owner.initialState);
                return true;
            default:
                return false;
        }
    }

}
