/*
 * Delete action of the comment long-press menu. When confirmed, it passes the comment and topic
 * held by the owning CommentLongClickListener to the layout's onCommentDelete.
 */
package unnamed;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

// 长按删除确认任务
final class LongClickDeleteCallback implements ActionSheet.ConfirmListener {
    final CommentLongClickListener parent;

    LongClickDeleteCallback(CommentLongClickListener commentLongClickListener) {
        parent = commentLongClickListener;
    }

    @Override
    public final void onConfirm(ActionSheet actionSheet) {
        // The listener and the data are read from the parent at confirm time; the parent's fields
        // are final, so they still refer to the pressed comment.
        TopicCommentsLayout.CommentActionListener listeners2 = TopicCommentsLayout.getListener(parent.layout);
        TopicComment topicComment = parent.comment;
        TopicInfo topicInfo = parent.info;
        listeners2.onCommentDelete(topicComment, topicInfo);
    }
}
