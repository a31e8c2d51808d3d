/*
 * Confirm handler of an action sheet that deletes one given comment: it shows the fragment's
 * waiting dialog, asks TopicModel to delete the comment with the presenter's deleteCallback, and
 * reports the action.
 */
package unnamed;

import cn.brivovia.sns.feed.model.pojo.TopicComment;

final class DeleteCommentConfirmListener implements ActionSheet.ConfirmListener {
    final TopicComment comment;
    final TopicCommentPresenter presenter;

    DeleteCommentConfirmListener(TopicCommentPresenter presenter, TopicComment topicComment) {
        this.presenter = presenter;
        this.comment = topicComment;
    }

    @Override
    public final void onConfirm(ActionSheet actionSheet) {
        TopicCommentPresenter presenter = this.presenter;
        TopicComment topicComment = this.comment;
        presenter.fragment.showWaitingDialog();
        // Topic id and comment id both come from the comment itself, not from the topic held in
        // the presenter's model.
        TopicModel.getInstance().deleteComment(topicComment.getTopicId(), topicComment.getId(), presenter.deleteCallback);
        // Reported with the flag true and both ucids as 0.
        TopicStatistics.reportCommentAction("btn_deletecomment", true, 0L, 0L);
    }
}
