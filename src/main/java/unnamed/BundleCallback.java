/*
 * Adapts a parcelable request callback to a single-argument Callback. A success result goes on as
 * a Bundle, and any error goes on as null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

final class BundleCallback implements BaseRequestTask.ParcelableCallback {
    final RecommendGroupWindow window;

    final Callback callback;

    BundleCallback(RecommendGroupWindow window, Callback callback) {
        this.window = window;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Parcelable result) {
        // The cast throws ClassCastException if the success result is not a Bundle.
        Bundle bundle = (Bundle) result;
        if (callback != null) {
            callback.accept(bundle);
        }
    }

    @Override
    public final void onError(long code, int errorCode, String msg) {
        // The error code and message are dropped, so the receiver cannot tell a failure from an
        // absent result.
        if (callback != null) {
            callback.accept(null);
        }
    }
}
