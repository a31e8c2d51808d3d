/*
 * Starts the chat redirect. It asks ChatController, obtained through the fragment's activity, to
 * run ChatRedirectTask when logged in, with ChatRedirectFallbackTask as the other task. Both tasks
 * reach the fragment through this object's field.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.redirect.ChatRedirectFragment;

public final class ChatRedirectRunnable implements Runnable {

    final ChatRedirectFragment fragment;

    public ChatRedirectRunnable(ChatRedirectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ChatController.getInstance(this.fragment.getActivity()).runWhenLoggedIn(new ChatRedirectTask(this), new ChatRedirectFallbackTask(this));
    }
}
