package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/**
 * 退出回复
 */
public final class ExitPromptListener implements DialogClickListener {
    final ForumReplyFragment fragment;

    public ExitPromptListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow(ActionDialog dialog, View contentView) {
        // The click listener needs the content view so it can tell which button was pressed.
        dialog.setItemClickListener(new ExitPromptClickListener(this, contentView));
    }
}
