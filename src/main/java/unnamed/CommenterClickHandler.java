/*
 * Handles a tap on a comment's commenter link by casting the item to TopicComment and, when both
 * the comment and its commenter exist, opening that user's card and reporting a card-entry
 * statistic with the user's ucid and the page source type.
 */
package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

public final class CommenterClickHandler implements LinkSpan.Callback {
    final TopicDetailFragment fragment;

    public CommenterClickHandler(TopicDetailFragment topicDetailFragment) {
        fragment = topicDetailFragment;
    }

    @Override
    public final void onLinkClick(Object item) {
        TopicComment comment = (TopicComment) item;
        // A null item or a comment with no commenter is ignored, so no card opens and nothing is
        // reported.
        if (comment != null && comment.getCommenter() != null) {
            TopicDetailFragment.openUserCard(fragment, comment.getCommenter(), comment);
            TopicStatistics.reportGuildCardEntry(comment.getCommenter().getUcid(), TopicArguments.sourceType);
        }
    }
}
