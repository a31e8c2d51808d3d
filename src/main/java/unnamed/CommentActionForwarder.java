/*
 * Relays each comment-list action from a TopicCommentsLayout to the adapter's callback. The
 * callback field is read when the event fires, so a callback set or replaced after binding still
 * receives events.
 */
package unnamed;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;

final class CommentActionForwarder implements TopicCommentsLayout.CommentActionListener {
    final TopicListAdapter adapter;

    CommentActionForwarder(TopicListAdapter adapterx) {
        this.adapter = adapterx;
    }

    @Override
    public void onCommenterClick(GuildUserInfo guildUserInfo, TopicComment topicComment) {
        // With no callback set, the action is dropped; every method below repeats this null check.
        if (adapter.callback != null) {
            adapter.callback.onCommenterClick(guildUserInfo, topicComment);
        }
    }

    @Override
    public void onCommentClick(TopicComment comment, TopicInfo topic) {
        if (adapter.callback != null) {
            adapter.callback.onCommentClick(comment, topic);
        }
    }

    @Override
    public void onMoreClick(TopicInfo topicItem) {
        // A tap on the more control reaches the callback as onMoreCommentsClick, so callback names
        // can differ from the listener names.
        if (adapter.callback != null) {
            adapter.callback.onMoreCommentsClick(topicItem);
        }
    }

    @Override
    public void onCommentLongClick(TopicComment comment, TopicInfo topic) {
        if (adapter.callback != null) {
            adapter.callback.onCommentLongClick(comment, topic);
        }
    }

    @Override
    public void onReplyClick(TopicComment topicComment, TopicInfo topicItem) {
        // Reply taps arrive as onReplyClick and leave as onCommentReply.
        if (adapter.callback != null) {
            adapter.callback.onCommentReply(topicComment, topicItem);
        }

    }

    @Override
    public void onCommentDelete(TopicComment comment, TopicInfo topic) {
        if (adapter.callback != null) {
            adapter.callback.onCommentDelete(comment, topic);
        }
    }
}
