/*
 * Handles a click on the reply screen's exit prompt. It stores an ExitPromptClickListenerTwo,
 * built with this listener and the content view, in the dialog's dismissListener field; that
 * listener then decides the action.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/**
 * 退出回复
 */
public final class ExitPromptListenerTwo implements DialogClickListener {
    final ForumReplyFragment fragment;

    public ExitPromptListenerTwo(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(ActionDialog dialog, View contentView) {
        dialog.dismissListener = new ExitPromptClickListenerTwo(this, contentView);
    }
}
