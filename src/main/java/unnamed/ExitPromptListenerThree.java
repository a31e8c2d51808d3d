package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/**
 * 退出回复
 */
public final class ExitPromptListenerThree implements DialogClickListener {
    final ForumReplyFragment fragment;

    public ExitPromptListenerThree(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow(ActionDialog dialog, View contentView) {
        dialog.setItemClickListener(new ExitPromptClickListenerThree(this, contentView));
    }
}
