/*
 * Applies the height stored by ForumReplyKeyboardListener to the keyboard spacer, the image area
 * and the emotion selector of the reply bottom layout, so each panel matches the last measured
 * keyboard height. Then the fragment applies its image limit and adjusts the content layout.
 */
package unnamed;

import android.widget.LinearLayout;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

final class ForumReplyLayoutTask implements Runnable {
    final ForumReplyKeyboardListener listener;

    ForumReplyLayoutTask(ForumReplyKeyboardListener forumreplykeyboardlistener) {
        listener = forumreplykeyboardlistener;
    }

    @Override
    public final void run() {
        try {
            // Each cast assumes LinearLayout.LayoutParams. Any other params type throws
            // ClassCastException, which the catch below logs, and the remaining steps are skipped.
            LinearLayout.LayoutParams paddingParams = (LinearLayout.LayoutParams) ForumReplyFragment.getKeyboardPadding(listener.fragment).getLayoutParams();
            paddingParams.height = ForumReplyFragment.getMaxImageCount(listener.fragment);
            ForumReplyFragment.getBottomLayout(listener.fragment).updateViewLayout(ForumReplyFragment.getKeyboardPadding(listener.fragment), paddingParams);
            LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) ForumReplyFragment.getMainLayout(listener.fragment).getLayoutParams();
            mainParams.height = ForumReplyFragment.getMaxImageCount(listener.fragment);
            ForumReplyFragment.getBottomLayout(listener.fragment).updateViewLayout(ForumReplyFragment.getMainLayout(listener.fragment), mainParams);
            LinearLayout.LayoutParams emotionParams = (LinearLayout.LayoutParams) ForumReplyFragment.getEmotionSelector(listener.fragment).getLayoutParams();
            emotionParams.height = ForumReplyFragment.getMaxImageCount(listener.fragment);
            // The selector's inner pager is given the same height as the selector's own params.
            ForumReplyFragment.getEmotionSelector(listener.fragment).setViewPagerHeight(ForumReplyFragment.getMaxImageCount(listener.fragment));
            ForumReplyFragment.getBottomLayout(listener.fragment).updateViewLayout(ForumReplyFragment.getEmotionSelector(listener.fragment), emotionParams);
            // These calls run only after all three panels have been resized, so both see the
            // updated layout params.
            listener.fragment.applyMaxImages();
            listener.fragment.adjustContentLayout();
            return;
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }
}
