/*
 * When the clear-history dialog is dismissed, by either button or otherwise, cancels the current
 * toast through ToastUtil.
 */
package unnamed;

import android.content.DialogInterface;

import cn.brivovia.framework.BrivoViaClientApplication;

final class HistoryDismissListener implements DialogInterface.OnDismissListener {
    final HistoryTagsPresenter owner;

    HistoryDismissListener(HistoryTagsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ToastUtil.cancelToast();
    }
}
