/*
 * Confirm handler of an action sheet that deletes a comment known only by its id, under the topic
 * currently held in the presenter's model, after showing a waiting dialog.
 */
package unnamed;

final class DeleteOwnCommentConfirmListener implements ActionSheet.ConfirmListener {
    final String commentId;
    final TopicCommentPresenter presenter;

    DeleteOwnCommentConfirmListener(TopicCommentPresenter presenter, String str) {
        this.presenter = presenter;
        this.commentId = str;
    }

    @Override
    public final void onConfirm(ActionSheet actionSheet) {
        this.presenter.fragment.showWaitingDialog();
        // The statistics event, flagged false, is skipped when the topic has no author; the
        // deletion request is sent either way.
        if (this.presenter.model.data.getTopic().getAuthor() != null) {
            TopicStatistics.reportCommentAction("btn_deletecomment", false, this.presenter.model.data.getTopic().getAuthor().getUcid(), 0L);
        }
        TopicModel.getInstance().deleteComment(this.presenter.model.data.getTopic().getId(), this.commentId, this.presenter.deleteCallback);
    }
}
