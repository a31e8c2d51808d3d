/*
 * Click handler for a comment row's avatar. On click it passes its bound comment to the adapter's
 * replyListener, and does nothing while that listener is null.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicComment;

final class AvatarClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;

    final TopicComment comment;

    AvatarClickListener(CommentListAdapter adapter,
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
