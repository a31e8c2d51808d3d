/*
 * Posts message 18 when the disconnect reports ready; LongConnectionClosingState turns that
 * message into a move to the closed state.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;

final class ClosingCallback implements ChatController.ReadyCallback {
    final LongConnectionClosingState parent;

    ClosingCallback(LongConnectionClosingState state) {
        this.parent = state;
    }

    @Override
    public final void onReady() {
        parent.owner.sendMessage(18);
    }
}
