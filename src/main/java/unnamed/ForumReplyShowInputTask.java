/*
 * Switches the reply bottom layout to the image area alone and sets the gallery-pending flag.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/**
 * 对于论坛的回复任务
 */
public final class ForumReplyShowInputTask implements Runnable {
    /** Fragment类的具体内容 */
    final ForumReplyFragment fragment;

    /** 显示论坛回复界面 */
    public ForumReplyShowInputTask(ForumReplyFragment forumreplyfragment) {
        fragment = forumreplyfragment;
    }

    /** 显示图片面板并隐藏表情和键盘占位 */
    @Override
    public final void run() {
        ForumReplyFragment.getBottomLayout(this.fragment).setVisibility(View.VISIBLE);
        ForumReplyFragment.getMainLayout(this.fragment).setVisibility(View.VISIBLE);
        ForumReplyFragment.getEmotionSelector(this.fragment).setVisibility(View.GONE);
        ForumReplyFragment.getKeyboardPadding(this.fragment).setVisibility(View.GONE);
        ForumReplyFragment.getMainLayout(this.fragment).requestLayout();
        // ForumReplyFocusTask finds this flag when the keyboard closes and only clears it, so the
        // image area shown here is not collapsed.
        ForumReplyFragment.setGalleryPending(this.fragment, true);
    }
}
