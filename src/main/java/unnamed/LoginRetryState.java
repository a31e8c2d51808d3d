/*
 * Counts login attempts on the owner's loginRetryCount. After incrementing, it goes back to
 * LoggingInState while the count is below 3, and to ClosedState otherwise.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;

public final class LoginRetryState extends LoadState {

    final ChatController.StateMachine owner;

    public LoginRetryState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "登陆重试状态";
    }

    @Override
    public void enter() {
        super.enter();
        owner.loginRetryCount++;
        // Starting from 0, the first two retries log in again and the third closes; nothing here
        // resets the counter.
        if (owner.loginRetryCount < 3) {
            owner.transitionTo(owner.loggingInState);
        } else {
            owner.transitionTo(owner.closedState);
        }
    }
}
