/*
 * Runs when the delete dialog has been dismissed and acts only if the right button closed it. It
 * then sends a delete request for the stored topic with the dialog's checkbox state and reports
 * the action.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

final class DeleteConfirmClick implements ActionDialog.DialogItemClickListener {
    final DeleteDialogListener dialogListener;
    final View view;

    DeleteConfirmClick(DeleteDialogListener deleteDialogListener, View view) {
        dialogListener = deleteDialogListener;
        this.view = view;
    }

    @Override
    public final void onItemClick() {
        switch (view.getId()) {
            case R.id.btn_right:
                TopicManager topicManager = TopicModel.getInstance();
                String deleteTopicId = dialogListener.topicId;
                // The checkbox is shown only to users who can manage the topic, and the builder
                // starts it unchecked, so for other users this is false.
                boolean checkChecked = dialogListener.builder.isCheckBoxChecked();
                LoadCallback loadCallback = dialogListener.callback;
                Check.notNull(loadCallback, "deleteTopic callBack == null");
                Check.notNull(deleteTopicId, "deleteTopic argument error");
                EditTopicTracker.trackEditTopic(5);
                // The presenter's DeleteCallback is wrapped in a DeleteTopicCallback together with
                // the topic manager before the async request gets it.
                new DeleteTopicRequest(deleteTopicId, checkChecked).executeAsync(new DeleteTopicCallback(topicManager, loadCallback));
                TopicStatistics.reportTopicAction("btn_deletemoving", dialogListener.presenter.selfTopic ? "zj" : "tr", null);
                return;
            // Any other view id closes the dialog without sending a request.
            default:
                return;
        }
    }
}
