/*
 * Keeps what deletion needs after the dialog closes: the presenter, the topic id, the alert
 * builder (so its checkbox can be read later) and the result callback.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

final class DeleteDialogListener implements DialogClickListener {
    final TopicMenuPresenter presenter;
    final String topicId;
    final CommonAlertView.Builder builder;
    final LoadCallback callback;

    DeleteDialogListener(TopicMenuPresenter topicMenuPresenter, String topicId, CommonAlertView.Builder builder, LoadCallback loadCallback) {
        presenter = topicMenuPresenter;
        this.topicId = topicId;
        this.builder = builder;
        callback = loadCallback;
    }

    @Override
    public final void onClick(ActionDialog dialog, View view) {
        switch (view.getId()) {
            // A tap on the checkbox leaves the dialog open so the user can toggle it.
            case R.id.cb_wifi_tips:
                return;
            // Every other click installs a DeleteConfirmClick holding the clicked view as the
            // dismiss listener before dismissing, so the view decides after closing whether
            // deletion happens.
            default:
                dialog.dismissListener = new DeleteConfirmClick(this, view);
                dialog.dismiss();
                return;
        }
    }
}
