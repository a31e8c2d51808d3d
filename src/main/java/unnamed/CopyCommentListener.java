/*
 * Click handler for a comment's copy action; on click it only files a btn_copy statistics event
 * tagged with the topic author's ucid and the commenter's ucid.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicComment;

final class CopyCommentListener implements View.OnClickListener {
    final TopicComment comment;
    final TopicCommentPresenter presenter;

    CopyCommentListener(TopicCommentPresenter presenter, TopicComment topicComment) {
        this.presenter = presenter;
        this.comment = topicComment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A comment without a commenter reports 0 as the second ucid.
        TopicStatistics.reportCommentAction("btn_copy", true, this.presenter.model.data.getTopic().getAuthor().getUcid(), this.comment.getCommenter() == null ? 0L : this.comment.getCommenter().getUcid());
    }
}
