/*
 * Queued by ForumReplyKeyboardListener after the keyboard opens. When the height changed,
 * ForumReplyLayoutTask is queued first, so the spacer appears at the new height.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/**
 * Shows only the keyboard spacer in the bottom layout.
 */
final class ForumReplyShowPanelTask implements Runnable {
    final ForumReplyKeyboardListener listener;

    ForumReplyShowPanelTask(ForumReplyKeyboardListener forumreplykeyboardlistener) {
        listener = forumreplykeyboardlistener;
    }

    @Override
    public final void run() {
        ForumReplyFragment.getBottomLayout(listener.fragment).setVisibility(View.VISIBLE);
        ForumReplyFragment.getEmotionSelector(listener.fragment).setVisibility(View.GONE);
        ForumReplyFragment.getMainLayout(listener.fragment).setVisibility(View.GONE);
        ForumReplyFragment.getKeyboardPadding(listener.fragment).setVisibility(View.VISIBLE);
        // The content layout is adjusted after the visibility changes, so it accounts for the
        // visible spacer.
        listener.fragment.adjustContentLayout();
    }
}
