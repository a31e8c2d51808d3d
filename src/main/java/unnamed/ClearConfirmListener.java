/*
 * Handles the clear-history dialog: onResult clears the stored history first and then calls
 * clearListener with the clear button view, so the listener sees the emptied model; the positive
 * click does nothing.
 */
package unnamed;

import jiuyou.gx.R;

final class ClearConfirmListener implements MessageBoxDialog.MessageBoxCallback {
    final HistoryTagsPresenter owner;

    ClearConfirmListener(HistoryTagsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPositiveClick() {
    }

    @Override
    public final void onResult(boolean checked) {
        owner.presenter.model.clearHistory();
        if (owner.clearListener != null) {
            owner.clearListener.onClick(owner.findView(R.id.ctv_clear));
        }
    }
}
