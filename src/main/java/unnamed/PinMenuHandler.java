/*
 * Handles the MenuAction values passed to it by recording a change type on the fragment's page
 * stats: 2 for PIN, 4 for UNPIN and 3 for DELETE.
 */
package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;

public final class PinMenuHandler implements LinkSpan.Callback {
    final TopicDetailFragment fragment;

    public PinMenuHandler(TopicDetailFragment topicDetailFragment) {
        fragment = topicDetailFragment;
    }

    @Override
    public final void onLinkClick(Object item) {
        TopicMenuPresenter.MenuAction menuAction = (TopicMenuPresenter.MenuAction) item;
        if (menuAction == TopicMenuPresenter.MenuAction.PIN || menuAction == TopicMenuPresenter.MenuAction.UNPIN) {
            if (menuAction == TopicMenuPresenter.MenuAction.PIN) {
                TopicDetailFragment.getPageStats(fragment).setChangeType(2);
                return;
            } else {
                TopicDetailFragment.getPageStats(fragment).setChangeType(4);
                return;
            }
        }
        // Only DELETE also notifies the page stats that the detail changed and pops the current
        // fragment; any other value, including null, has no effect.
        if (menuAction == TopicMenuPresenter.MenuAction.DELETE) {
            TopicDetailFragment.getPageStats(fragment).setChangeType(3);
            TopicDetailFragment.getPageStats(fragment).notifyDetailChanged();
            fragment.popCurrentFragment();
        }
    }
}
