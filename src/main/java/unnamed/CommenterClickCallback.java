/*
 * Reports a tap on a commenter name link to the layout's listener, passing the commenter and the
 * comment. The layout's expanded flag is set first so CommentClickListener skips this tap, and
 * ResetCommenterClickRunnable clears the flag after 1000 ms.
 */
package unnamed;

import android.os.Handler;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

// 评论者链接点击
public final class CommenterClickCallback implements LinkSpan.Callback {
    final TopicCommentsLayout layout;
    final TopicComment comment;

    public CommenterClickCallback(TopicCommentsLayout commentsLayout, TopicComment topicComment) {
        layout = commentsLayout;
        comment = topicComment;
    }

    @Override
    public final void onLinkClick(Object data) {
        layout.expanded = true;
        TopicCommentsLayout.getListener(layout).onCommenterClick(comment.getCommenter(), comment);
        // The Handler posts the reset on the calling thread's looper.
        new Handler().postDelayed(new ResetCommenterClickRunnable(this), 1000);
    }
}
