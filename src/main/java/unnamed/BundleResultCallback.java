/*
 * Turns a request task's parcelable success or error into a single IResultListener call. Success
 * passes the result cast to Bundle, an error passes null, and nothing is sent when no listener was
 * given.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;

public final class BundleResultCallback implements BaseRequestTask.ParcelableCallback {
    final GroupDataManager owner;
    final IResultListener listener;

    public BundleResultCallback(GroupDataManager manager, IResultListener resultListener) {
        owner = manager;
        listener = resultListener;
    }

    @Override
    public final void onSuccess(Parcelable result) {
        Bundle bundle = (Bundle) result;
        if (listener != null) {
            listener.onResult(bundle);
        }
    }

    @Override
    public final void onError(long code, int responseCode, String message) {
        if (listener != null) {
            // The error code, response code and message are not passed on.
            listener.onResult(null);
        }
    }
}
