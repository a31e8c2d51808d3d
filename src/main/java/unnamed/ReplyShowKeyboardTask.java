/*
 * A Runnable that opens the soft keyboard for the reply fragment's activity, and does nothing once
 * getActivity returns null.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/**
 * Shows the soft keyboard. It skips this when the fragment is detached.
 */
public final class ReplyShowKeyboardTask implements Runnable {
    final ForumReplyFragment fragment;

    public ReplyShowKeyboardTask(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() != null) {
            ToastUtil.showKeyboard(fragment.getActivity());
        }
    }
}
