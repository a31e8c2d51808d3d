/*
 * Adapts a Bundle-based request callback to a Parcelable one. On success it takes the
 * UserFlowerInfo stored under 'key_bundle_result' and passes it on, and errors are forwarded
 * unchanged.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

final class FlowerCallbackWrapper implements BaseRequestTask.BundleCallback {
    final BaseRequestTask.ParcelableCallback callback;
    final FlowerServiceImpl owner;

    FlowerCallbackWrapper(FlowerServiceImpl flowerServiceImpl, BaseRequestTask.ParcelableCallback parcelableCallback) {
        this.owner = flowerServiceImpl;
        this.callback = parcelableCallback;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        // A null callback turns both success and error into no-ops.
        if (this.callback != null) {
            UserFlowerInfo userFlowerInfo = (UserFlowerInfo) bundle.getParcelable("key_bundle_result");
            this.callback.onSuccess(userFlowerInfo);
        }
    }

    @Override
    public final void onError(long resultCode, int errorCode, String errorMessage) {
        if (this.callback != null) {
            this.callback.onError(resultCode, errorCode, errorMessage);
        }
    }
}
