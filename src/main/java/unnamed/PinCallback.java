/*
 * Receives the result of a pin or unpin request the presenter sent. While the host is attached,
 * success updates the model's pinned flag, shows the chosen prompt, passes PIN or UNPIN to the
 * presenter's listener and rebinds the menu items; failure shows the error.
 */
package unnamed;

final class PinCallback implements LoadCallback {
    final TopicMenuPresenter presenter;
    final boolean pin;
    final int titleRes;

    PinCallback(TopicMenuPresenter topicMenuPresenter, boolean pin, int titleRes) {
        presenter = topicMenuPresenter;
        this.pin = pin;
        this.titleRes = titleRes;
    }

    @Override
    public final void onSuccess(Object result) {
        if (!presenter.isDetached()) {
            TopicMenuPresenter.getTopicHolder(presenter).setPinned(pin);
            ToastUtil.showToast(titleRes);
            if (presenter.listener != null) {
                presenter.listener.onLinkClick(pin ? TopicMenuPresenter.MenuAction.PIN : TopicMenuPresenter.MenuAction.UNPIN);
            }
            // Rebinding also pushes the menu state to the share panel again.
            TopicMenuPresenter.refreshMenuItems(presenter);
        }
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        if (!presenter.isDetached()) {
            ToastUtil.showError(errorCode, errorMsg);
        }
    }
}
