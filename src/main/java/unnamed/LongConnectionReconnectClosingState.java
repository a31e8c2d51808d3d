package unnamed;

import cn.brivovia.im.biz.controller.ChatController;

public final class LongConnectionReconnectClosingState extends LoadState {
    final ChatController.StateMachine owner;

    public LongConnectionReconnectClosingState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "长连接重新关闭状态";
    }

    @Override
    public void enter() {
        // With startRetryCount at 0 the first two entries sleep and the third stops; the counter is not
        // reset here.
        super.enter();
        owner.startRetryCount++;

        if (owner.startRetryCount < 3) {
            // 进入休眠状态
            owner.transitionTo(owner.longConnectionClosingState);
        } else {
            // 进入停止状态
            owner.transitionTo(owner.closedState);
        }
    }
}
