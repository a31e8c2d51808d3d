/*
 * Ignores the selected value and works only with the fragment's comment presenter, detail model
 * and sort menu.
 */
package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;

/**
 * Closes the input state and reports the tap, then opens the sort menu.
 */
public final class OrderListRefresher implements SelectionCallback {
    final TopicDetailFragment fragment;

    public OrderListRefresher(TopicDetailFragment topicDetailFragment) {
        fragment = topicDetailFragment;
    }

    @Override
    public final void accept(Object value) {
        TopicDetailFragment.getCommentPresenter(fragment).resetInputState();
        // The second value depends on FeedCommentHelper.isTopicAuthor for the current topic.
        TopicStatistics.reportTopicAction("list_ordercomment", FeedCommentHelper.isTopicAuthor(TopicDetailFragment.getDetailModel(this.fragment).data.getTopic()) ? "zj" : "tr", null);
        TopicDetailFragment.showSortMenu(fragment);
    }
}
