/*
 * Reacts to layout changes of the reply screen's input-method layout. Mode -3 measures the
 * keyboard height and shows the keyboard spacer; mode -2 schedules ForumReplyFocusTask.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

/**
 * 键盘监听器
 */
public final class ForumReplyKeyboardListener implements InputMethodRelativeLayout.LayoutChangeListener {
    final ForumReplyFragment fragment;

    public ForumReplyKeyboardListener(ForumReplyFragment forumreplyfragment) {
        fragment = forumreplyfragment;
    }

    @Override
    public final void onLayoutChanged(int mode, int i, int j) {
        ForumReplyFragment.setAvailableHeight(fragment, i);
        // On the first call pendingCount is 0, so the layout's screen top is stored as the
        // baseline; later calls measure shifts against it.
        int location[] = new int[2];
        ForumReplyFragment.getInputMethodLayout(this.fragment).getLocationOnScreen(location);
        if (ForumReplyFragment.getPendingCount(this.fragment) == 0)
            ForumReplyFragment.setPendingCount(this.fragment, location[1]);
        // -3：输入法弹出
        if (-3 == mode) {
            // The height is j - i minus how far the layout moved from the baseline. For example, j
            // 1920, i 1200, top 150 and baseline 100 give 720 - 50 = 670. Only a changed value is
            // stored and queues ForumReplyLayoutTask.
            if (ForumReplyFragment.getMaxImageCount(this.fragment) != j - i - (location[1] - ForumReplyFragment.getPendingCount(this.fragment))) {
                ForumReplyFragment.setMaxImageCount(this.fragment, j - i - (location[1] - ForumReplyFragment.getPendingCount(this.fragment)));
                ForumReplyFragment.getBottomLayout(this.fragment).postDelayed(new ForumReplyLayoutTask(this), 1L);
            }
            // ForumReplyShowPanelTask is posted after ForumReplyLayoutTask with the same 1 ms
            // delay, so the resize is queued ahead of showing the spacer.
            ForumReplyFragment.getBottomLayout(this.fragment).postDelayed(new ForumReplyShowPanelTask(this), 1L);
        // -2：输入法收起
        } else if (-2 == mode)
            ForumReplyFragment.getBottomLayout(this.fragment).postDelayed(new ForumReplyFocusTask(this), 100L);
    }
}
