/*
 * A state that only supplies a display name; it adds no entry work or message handling to
 * LoadState.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;

/**
 * IM 状态机停止中状态
 */
public final class StoppingState extends LoadState {
    final ChatController.StateMachine owner;

    public StoppingState(ChatController.StateMachine owner) {
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "停止中状态";
    }
}
