/*
 * Receives the outcome of the topic delete request sent from the delete dialog. On success it
 * shows a toast and passes DELETE to the presenter's listener, and on error it shows the error;
 * both do nothing once the presenter reports itself detached.
 */
package unnamed;

import jiuyou.gx.R;

final class DeleteCallback implements LoadCallback {
    final TopicMenuPresenter presenter;

    DeleteCallback(TopicMenuPresenter topicMenuPresenter) {
        presenter = topicMenuPresenter;
    }

    @Override
    public final void onSuccess(Object data) {
        if (!presenter.isDetached()) {
            ToastUtil.showToast(R.string.delete);
            if (presenter.listener != null) {
                presenter.listener.onLinkClick(TopicMenuPresenter.MenuAction.DELETE);
            }
        }
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        if (!presenter.isDetached()) {
            ToastUtil.showError(errorCode, errorMsg);
        }
    }
}
