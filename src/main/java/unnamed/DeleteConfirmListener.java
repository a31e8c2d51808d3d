/*
 * Links the one-item delete menu shown by replyOrDeleteComment to the actual delete. When the user
 * confirms, it calls TopicActionHandler.deleteComment with the comment and topic it captured,
 * which shows the wait dialog and sends the request.
 */
package unnamed;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class DeleteConfirmListener implements ActionSheet.ConfirmListener {
    final TopicActionHandler owner;
    final TopicComment comment;
    final TopicInfo info;

    DeleteConfirmListener(TopicActionHandler topicActionHandler, TopicComment topicComment, TopicInfo topicInfo) {
        this.owner = topicActionHandler;
        this.comment = topicComment;
        this.info = topicInfo;
    }

    @Override
    public final void onConfirm(ActionSheet actionSheet) {
        this.owner.deleteComment(this.comment, this.info);
    }
}
