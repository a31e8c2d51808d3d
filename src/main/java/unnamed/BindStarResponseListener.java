/*
 * Adapts a Bundle callback to a Parcelable callback for bind and unbind. The response Bundle
 * itself is the success payload, errors pass through unchanged, and a null callback drops both.
 */
package unnamed;

import android.os.Bundle;

final class BindStarResponseListener implements BaseRequestTask.BundleCallback {
    final BindStarRepositoryImpl repository;
    final BaseRequestTask.ParcelableCallback callback;

    BindStarResponseListener(BindStarRepositoryImpl repository, BaseRequestTask.ParcelableCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        if (callback != null) {
            callback.onSuccess(bundle);
        }
    }

    @Override
    public final void onError(long requestId, int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(requestId, errorCode, errorMsg);
        }
    }
}
