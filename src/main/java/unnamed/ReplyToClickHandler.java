/*
 * Handles a tap on a comment's reply-to link by casting the item to TopicComment and, when both
 * the comment and its reply target exist, opening that user's card with the comment attached and
 * reporting a card-entry statistic.
 */
package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

public final class ReplyToClickHandler implements LinkSpan.Callback {
    final TopicDetailFragment fragment;

    public ReplyToClickHandler(TopicDetailFragment topicDetailFragment) {
        fragment = topicDetailFragment;
    }

    @Override
    public final void onLinkClick(Object item) {
        TopicComment comment = (TopicComment) item;
        // A null item or a comment with no reply target is ignored.
        if (comment != null && comment.getReplyTo() != null) {
            TopicDetailFragment.openUserCard(fragment, comment.getReplyTo(), comment);
            TopicStatistics.reportGuildCardEntry(comment.getReplyTo().getUcid(), TopicArguments.sourceType);
        }
    }
}
