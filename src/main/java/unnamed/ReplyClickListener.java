/*
 * Click handler for a comment's name view. It passes its comment to the adapter's replyListener,
 * reading that listener at click time, and does nothing while it is null.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicComment;

final class ReplyClickListener implements View.OnClickListener {

    final CommentListAdapter adapter;

    final TopicComment comment;

    ReplyClickListener(CommentListAdapter adapter,
                       TopicComment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.replyListener != null) {
            adapter.replyListener.onLinkClick(comment);
        }
    }
}
