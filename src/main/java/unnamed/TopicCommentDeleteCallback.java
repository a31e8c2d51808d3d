/*
 * Receives the outcome of a comment-delete request made through TopicCommentPresenter. On success
 * it dismisses the loading indicator, shows a toast, takes the comment out of the list, lowers the
 * topic's comment count by one and shows the page content. On error it dismisses the loading
 * indicator and shows the error. Both paths stop early once the fragment's page is destroyed, so
 * no fragment or adapter method is called after teardown.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

/**
 * Handles the result of deleting a comment and keeps the local list and comment count in step.
 */
final class TopicCommentDeleteCallback implements RequestManager.RequestListener {
    final TopicCommentPresenter presenter;

    TopicCommentDeleteCallback(TopicCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
	public final void onRequestFinished(Request request, Bundle resultData) {
        if (presenter.fragment.isPageDestroyed()) {
            return;
        }

        presenter.fragment.dismissLoading();
		ToastUtil.showToast(R.string.delete);
		// The request must return the deleted id under the key "commentId" in its result bundle.
		String commentId = resultData.getString("commentId");
        // Checks the fragment's adapter but removes from the presenter's, so both should be the
        // same adapter. The count goes down only if the comment was found, so it never drops
        // twice.
        if (FeedCommentHelper.containsComment(commentId, presenter.fragment.listPresenter.adapter.items)) {
            FeedCommentHelper.removeComment(commentId, presenter.commentList.adapter.items);
            presenter.commentList.adapter.notifyDataSetChanged();
            // The new count is derived from the topic's current count, so 12 becomes 11, and it is
            // handed to the model's setter rather than written to the topic directly.
            presenter.model.setCommentCount(presenter.model.data.getTopic().getCommentCount() - 1);
        }
        // Called whether or not the comment was in the local list.
        presenter.fragment.showContent();
    }

    @Override
	public final void onRequestError(Request request, Bundle resultData, int errorType, int errorCode, String msg) {
        if (presenter.fragment.isPageDestroyed()) {
			return;
		}

        // The loading indicator is dismissed on error too, so it never stays on screen.
        presenter.fragment.dismissLoading();
		ToastUtil.showError(errorType, msg);
	}

}
