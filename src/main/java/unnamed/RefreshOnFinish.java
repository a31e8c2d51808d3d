/*
 * Rebinds the presenter's menu items when its PendingRequests reports that all expected request
 * types have finished.
 */
package unnamed;

final class RefreshOnFinish implements PendingRequests.CompleteListener {
    final TopicMenuPresenter presenter;

    RefreshOnFinish(TopicMenuPresenter topicMenuPresenter) {
        presenter = topicMenuPresenter;
    }

    @Override
    public final void onFinished() {
        TopicMenuPresenter.refreshMenuItems(this.presenter);
    }
}
