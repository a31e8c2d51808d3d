/*
 * Answers a message dialog's confirm action by passing false to the waiting callback, while
 * ChatPermissionGrantCallback answers the other action with true.
 */
package unnamed;

import cn.brivovia.im.biz.chat.ChatFragment;

public final class ChatPermissionDenyCallback implements MessageDialog.ConfirmCallback {
    final ChatFragment.ChatListener listener;

    final Callback callback;

    public ChatPermissionDenyCallback(ChatFragment.ChatListener listener, Callback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        callback.accept(false);
    }
}
