/*
 * Focuses the reply editor, then shows the keyboard using the editor's context. Focus is requested
 * first, so the editor already holds focus when the keyboard opens.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

public final class ReplyFocusKeyboardTask implements Runnable {
    final ForumReplyFragment fragment;

    public ReplyFocusKeyboardTask(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ForumReplyFragment.getContentEdit(fragment).requestFocus();
        ToastUtil.showKeyboard(ForumReplyFragment.getContentEdit(fragment).getContext());
    }
}
