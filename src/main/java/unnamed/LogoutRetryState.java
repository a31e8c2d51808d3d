package unnamed;

import cn.brivovia.im.biz.controller.ChatController;

public final class LogoutRetryState extends LoadState {
    final ChatController.StateMachine owner;

    public LogoutRetryState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "登出重试状态";
    }

    /**
     * Counts attempts on stopRetryCount: the first two go to recovery, the third
     * to sleep.
     */
    @Override
    public void enter() {
        super.enter();
        // Nothing here resets the counter.
        owner.stopRetryCount++;

        if (owner.stopRetryCount < 3) {
            owner.transitionTo(owner.logoutState);
        } else {
            owner.transitionTo(owner.longConnectionClosingState);
        }
    }
}
