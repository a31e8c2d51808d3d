/*
 * Reports a tap on the replied-to user's link, passing comment.getReplyTo() rather than the
 * commenter. It sets the layout's expanded flag so CommentClickListener skips this tap, until
 * ResetReplyToClickRunnable clears the flag after 1000 ms.
 */
package unnamed;

import android.os.Handler;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

// 回复者链接点击
public final class ReplyToClickCallback implements LinkSpan.Callback {
    final TopicCommentsLayout layout;
    final TopicComment comment;

    public ReplyToClickCallback(TopicCommentsLayout commentsLayout, TopicComment topicComment) {
        layout = commentsLayout;
        comment = topicComment;
    }

    @Override
    public final void onLinkClick(Object link) {
        layout.expanded = true;
        TopicCommentsLayout.getListener(layout).onCommenterClick(comment.getReplyTo(), comment);
        new Handler().postDelayed(new ResetReplyToClickRunnable(this), 1000);
    }
}
