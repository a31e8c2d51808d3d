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
    public final void onShow(ActionDialog dialog, View contentView) {
        dialog.setItemClickListener(new ExitPromptClickListenerTwo(this, contentView));
    }
}
