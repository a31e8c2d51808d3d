/*
 * Adapts a request task's Parcelable result to a Callback: a success is cast to Bundle and passed
 * on, and an error passes null, so the receiver must read null as failure.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Forwards the request result to a {@link Callback}; errors are passed on as null.
 */

public final class DelegatingCallback implements BaseRequestTask.ParcelableCallback {
    final GameGroupRecommendView owner;
    final Callback callback;
    
    public DelegatingCallback(GameGroupRecommendView view,
            Callback dataCallback) {
        owner = view;
        callback = dataCallback;
    }

    @Override
    public void onSuccess(Parcelable data) {
        // The cast happens before the null check on callback, so a result that is not a Bundle
        // throws even when nobody listens.
        Bundle bundle = (Bundle) data;
        if (callback != null) {
            callback.accept(bundle);
        }
    }

    @Override
    public void onError(long errorCode, int errorType, String errorMsg) {
        if (callback != null) {
            callback.accept(null);
        }
    }
}
