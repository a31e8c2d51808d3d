/*
 * Forwards a tap on a comment to the layout's CommentActionListener unless the layout's expanded
 * flag is set. The commenter, avatar and reply-to link callbacks set that flag and clear it 1000
 * ms later. Because of this, a tap on a name link inside the comment is not also handled as a
 * comment tap.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

// 点击事件任务
public final class CommentClickListener implements View.OnClickListener {
    final TopicCommentsLayout layout;
    final TextView textView;
    final TopicComment comment;
    final TopicInfo info;
    final TopicListAdapter.EmptyHolder holder = null;

    public CommentClickListener(TopicCommentsLayout commentsLayout, TextView commentText, TopicComment topicComment, TopicInfo topicInfo) {
        layout = commentsLayout;
        textView = commentText;
        comment = topicComment;
        info = topicInfo;
    }

    @Override
    public final void onClick(View v) {
        if (!layout.expanded) {
            TopicCommentsLayout.CommentActionListener listener = TopicCommentsLayout.getListener(layout);
            TopicComment topicComment = comment;
            TopicInfo topicInfo = info;
            listener.onCommentClick(topicComment, topicInfo);
        }
    }
}
