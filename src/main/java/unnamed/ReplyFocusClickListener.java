/*
 * Handles a click by moving focus to the reply fragment's content editor. Unlike
 * ReplyFocusKeyboardTask, it does not open the keyboard.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

public final class ReplyFocusClickListener implements View.OnClickListener {
    final ForumReplyFragment fragment;

    public ReplyFocusClickListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ForumReplyFragment.getContentEdit(fragment).requestFocus();
    }
}
