/*
 * Retry step after a failed connect. It increments connectRetryCount and returns to
 * LongConnectionStartingState while the count is below 3; otherwise it closes.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;

/**
 * IM 状态机长连接重建状态
 */
public final class LongConnectionRebuildState extends LoadState {
    final ChatController.StateMachine owner;

    public LongConnectionRebuildState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "长连接重建状态";
    }

    @Override
    public void enter() {
        super.enter();
        owner.connectRetryCount++;
        // With the counter starting at 0, the first two failures reconnect and the third closes;
        // nothing here resets it.
        if (owner.connectRetryCount < 3) {
            owner.transitionTo(owner.longConnectionStartingState);
        } else {
            // 进入停止状态
            owner.transitionTo(owner.closedState);
        }
    }
}
