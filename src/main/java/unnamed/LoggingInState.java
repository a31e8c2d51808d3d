/*
 * Login-in-progress state. Message 7 leads to the dispatch state, while message 6 leads to
 * LoginRetryState, which counts attempts.
 */
package unnamed;

import android.os.Message;

import cn.brivovia.im.biz.controller.ChatController;

public final class LoggingInState extends LoadState {

    final ChatController.StateMachine owner;

    public LoggingInState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "登陆中状态";
    }

    /**
     * Queues 7 before calling reportLogin; handling 7 moves on to the dispatch state.
     */
    @Override
    public void enter() {
        super.enter();
        owner.sendMessage(7);
        ChatController.reportLogin(owner.controller);
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 7:
                owner.transitionTo(owner.dispatchState);
                break;
            // Message 6 takes the retry path only if it is handled while still in this state,
            // before the 7 queued on entry.
            case 6:
                owner.transitionTo(owner.loginRetryState);
                break;
            default:
                return false;
        }
        return true;
    }
}
