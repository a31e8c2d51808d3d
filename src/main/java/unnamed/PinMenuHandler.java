package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;

/**
 * Records pin as 2, unpin as 4 and delete as 3. Only a delete commits the stats and closes the
 * topic, with commit first so the record is not lost.
 */
public final class PinMenuHandler implements Callbacks.Callback {
    final TopicDetailFragment fragment;

    public PinMenuHandler(TopicDetailFragment topicDetailFragment) {
        fragment = topicDetailFragment;
    }

    @Override
    public final void onCallback(Object item) {
        TopicMenuPresenter.MenuAction menuAction = (TopicMenuPresenter.MenuAction) item;
        if (menuAction == TopicMenuPresenter.MenuAction.PIN || menuAction == TopicMenuPresenter.MenuAction.UNPIN) {
            if (menuAction == TopicMenuPresenter.MenuAction.PIN) {
                TopicDetailFragment.getPageStats(fragment).recordAction(2);
                return;
            } else {
                TopicDetailFragment.getPageStats(fragment).recordAction(4);
                return;
            }
        }
        if (menuAction == TopicMenuPresenter.MenuAction.DELETE) {
            TopicDetailFragment.getPageStats(fragment).recordAction(3);
            TopicDetailFragment.getPageStats(fragment).commit();
            fragment.onTopicDeleted();
        }
    }
}
