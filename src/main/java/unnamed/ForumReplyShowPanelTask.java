package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/**
 * Shows only the keyboard spacer in the bottom layout. 0 is VISIBLE and 8 is GONE.
 */
final class ForumReplyShowPanelTask implements Runnable {
    final ForumReplyKeyboardListener listener;

    ForumReplyShowPanelTask(ForumReplyKeyboardListener forumreplykeyboardlistener) {
        listener = forumreplykeyboardlistener;
    }

    @Override
    public final void run() {
        ForumReplyFragment.getBottomLayout(listener.fragment).setVisibility(0);
        ForumReplyFragment.getEmotionSelector(listener.fragment).setVisibility(8);
        ForumReplyFragment.getMainLayout(listener.fragment).setVisibility(8);
        ForumReplyFragment.getKeyboardPadding(listener.fragment).setVisibility(0);
        listener.fragment.adjustContentLayout();
    }
}
