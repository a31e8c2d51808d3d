/*
 * Adapts the check request's Bundle result to a Parcelable callback by taking the
 * CheckBindStarInfo stored under key_bundle_result. Errors pass through unchanged.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.CheckBindStarInfo;

final class CheckBindResponseListener implements BaseRequestTask.BundleCallback {
    final BindStarRepositoryImpl repository;
    final BaseRequestTask.ParcelableCallback callback;

    CheckBindResponseListener(BindStarRepositoryImpl repository, BaseRequestTask.ParcelableCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        if (callback != null) {
            // A missing key gives null, which is passed on as is.
            CheckBindStarInfo result = bundle.getParcelable("key_bundle_result");
            callback.onSuccess(result);
        }
    }

    @Override
    public final void onError(long requestId, int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(requestId, errorCode, errorMsg);
        }
    }
}
