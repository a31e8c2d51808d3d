/*
 * Brief state entered after a successful IM login. On entry it clears the force-logout and
 * force-logout-dialog preferences, then queues message 9; handling that message moves the machine
 * to LongConnectionStartingState.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import cn.brivovia.im.biz.controller.ChatController;

public final class LoggedInState extends LoadState {

    final ChatController.StateMachine owner;

    public LoggedInState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "登陆成功状态";
    }

    @Override
    public void enter() {
        super.enter();
        // Clearing is_force_logout lets later automatic logins pass the check in InitialState.
        ChatController.getAppContext(owner.controller).getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS)
                .edit()
                .putBoolean("is_force_logout", false)
                .putBoolean("need_force_logout_dialog", false)
                .commit();
        // Queued only after the preferences have been committed.
        owner.sendMessage(9);
    }

    @Override
    public boolean processMessage(Message msg) {
        switch (msg.what) {
            case 9:
                owner.transitionTo(owner.longConnectionStartingState);
                break;
            default:
                return false;
        }
        return true;
    }
}
