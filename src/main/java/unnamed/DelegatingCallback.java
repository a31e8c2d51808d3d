package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Forwards the request result to a {@link DataCallback}; errors are passed on as null.
 */

public final class DelegatingCallback implements BaseRequestTask.ParcelableCallback {
    /**
     * Stored but not used in this class.
     */
    final GameGroupRecommendView owner;
    final DataCallback callback;
    
    public DelegatingCallback(GameGroupRecommendView view,
            DataCallback dataCallback) {
        owner = view;
        callback = dataCallback;
    }

    @Override
    public void onSuccess(Parcelable obj) {
        Bundle bundle = (Bundle) obj;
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
