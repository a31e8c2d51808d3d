/*
 * Answers a message dialog's action button by passing true to the waiting callback, while
 * ChatPermissionDenyCallback answers confirm with false.
 */
package unnamed;

import cn.brivovia.im.biz.chat.ChatFragment;

public final class ChatPermissionGrantCallback implements MessageDialog.ActionCallback {
    final ChatFragment.ChatListener listener;

    final Callback callback;

    public ChatPermissionGrantCallback(ChatFragment.ChatListener listener, Callback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onAction() {
        callback.accept(true);
    }
}
