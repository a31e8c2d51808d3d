/*
 * Applies a chosen comment order: it loads a new comment request for the current topic with that
 * order into the list presenter, refreshes the list, and reports the action.
 */
package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

public final class OrderCommentSelector implements SelectionCallback {
    final TopicDetailFragment fragment;

    public OrderCommentSelector(TopicDetailFragment topicDetailFragment) {
        fragment = topicDetailFragment;
    }

    @Override
    public final void accept(Object value) {
        Integer order = (Integer) value;
        ListPresenter<TopicComment, CommentListAdapter> listPresenter = fragment.listPresenter;
        TopicModel.getInstance();
        // The topic id comes from the fragment's detail model, so the model must already hold a
        // topic.
        listPresenter.loadData(TopicManager.newCommentRequest(TopicDetailFragment.getDetailModel(this.fragment).data.getTopic().getId(), order.intValue()));
        fragment.listPresenter.refresh(true, false);
        String fromOwner = FeedCommentHelper.isTopicAuthor(TopicDetailFragment.getDetailModel(this.fragment).data.getTopic()) ? "zj" : "tr";
        // Order 1 reports "jx"; any other order reports "xj".
        String contentId = order.intValue() == 1 ? "jx" : "xj";
        TopicStatistics.reportTopicAction("btn_ordercomment", fromOwner, contentId);
    }
}
