/*
 * Handles a long press on a comment. It first tells the layout's listener, then opens the comment
 * menu. The menu's reply and delete actions (LongClickReplyListener, LongClickDeleteCallback) read
 * the layout, comment and info back from this object.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

// 长按回复或复制任务
public final class CommentLongClickListener implements View.OnLongClickListener {
    final TopicCommentsLayout layout;
    final TopicComment comment;
    final TopicInfo info;

    public CommentLongClickListener(TopicCommentsLayout layout2, TopicComment topicComment, TopicInfo topicInfo) {
        layout = layout2;
        comment = topicComment;
        info = topicInfo;
    }

    @Override
    public final boolean onLongClick(View v) {
        TopicCommentsLayout.getListener(layout).onCommentLongClick(comment, info);
        FeedCommentHelper.showCommentMenu(v, info.getAuthor().getUcid(), comment, new LongClickReplyListener(this), new LongClickDeleteCallback(this));
        // Returning true consumes the long press, so Android does not deliver a click for the same
        // touch.
        return true;
    }
}
