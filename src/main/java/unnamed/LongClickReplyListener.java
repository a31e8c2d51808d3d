/*
 * Reply action of the comment long-press menu. A click forwards the owning
 * CommentLongClickListener's comment and topic to the layout's onReplyClick.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

// 长按回复点击任务
final class LongClickReplyListener implements View.OnClickListener {
    final CommentLongClickListener parent;

    LongClickReplyListener(CommentLongClickListener commentLongClickListener) {
        parent = commentLongClickListener;
    }

    @Override
    public final void onClick(View v) {
        // The listener is looked up from the layout on each click rather than stored here.
        TopicCommentsLayout.CommentActionListener listeners2 = TopicCommentsLayout.getListener(parent.layout);
        TopicComment topicComment = parent.comment;
        TopicInfo topicInfo = parent.info;
        listeners2.onReplyClick(topicComment, topicInfo);
    }
}
