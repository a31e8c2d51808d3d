/*
 * Handles the result of the deprive-position request. Both outcomes first hide the operator's
 * loading dialog and then forward to the operator's OperationCallback if one is set.
 */
package unnamed;

import android.os.Parcelable;

final class CancelPositionRequestCallback implements BaseRequestTask.ParcelableCallback {
    final CancelPositionDialogCallback dialogCallback;

    CancelPositionRequestCallback(CancelPositionDialogCallback cancelPositionDialogCallback) {
        this.dialogCallback = cancelPositionDialogCallback;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        this.dialogCallback.owner.hideLoadingDialog();
        // callback is a public field that may be unset; if it is, the result is dropped once the
        // dialog is hidden.
        if (this.dialogCallback.owner.callback != null) {
            this.dialogCallback.owner.callback.onSuccess();
        }
    }

    @Override
    public final void onError(long code, int i, String message) {
        this.dialogCallback.owner.hideLoadingDialog();
        if (this.dialogCallback.owner.callback != null) {
            // The long code is turned into the int that OperationCallback expects by way of its
            // decimal string.
            this.dialogCallback.owner.callback.onError(Integer.parseInt(String.valueOf(code)), message);
        }
    }
}
