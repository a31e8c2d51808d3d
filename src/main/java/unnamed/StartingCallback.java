/*
 * Posts message 11 when connectWithCallback reports ready; LongConnectionStartingState turns that
 * message into a move to the started state.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;

final class StartingCallback implements ChatController.ReadyCallback {
    final LongConnectionStartingState parent;

    StartingCallback(LongConnectionStartingState state) {
        this.parent = state;
    }

    @Override
    public final void onReady() {
        parent.owner.sendMessage(11);
    }
}
