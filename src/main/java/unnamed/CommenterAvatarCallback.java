/*
 * Reports a tap on a commenter's avatar link to the layout's listener, passing the commenter and
 * the comment. It holds the expanded flag true so that CommentClickListener ignores the same tap,
 * until ResetAvatarClickRunnable clears it one second later.
 */
package unnamed;

import android.os.Handler;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

// 评论者头像点击
public final class CommenterAvatarCallback implements LinkSpan.Callback {
    final TopicCommentsLayout layout;
    final TopicComment comment;

    public CommenterAvatarCallback(TopicCommentsLayout commentsLayout, TopicComment topicComment) {
        layout = commentsLayout;
        comment = topicComment;
    }

    @Override
    public final void onLinkClick(Object data) {
        layout.expanded = true;
        TopicCommentsLayout.getListener(layout).onCommenterClick(comment.getCommenter(), comment);
        new Handler().postDelayed(new ResetAvatarClickRunnable(this), 1000);
    }
}
