package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Turns a task result Bundle into a ParcelableCallback call.
 */
final class ParcelableResultAdapter implements RequestManager.RequestListener {

    final BaseRequestTask requestTask;

    final BaseRequestTask.ParcelableCallback callback;

    ParcelableResultAdapter(BaseRequestTask requestTask, BaseRequestTask.ParcelableCallback callback) {

        this.requestTask = requestTask;

        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request r, Bundle result) {
        long stateCode = result.getLong("code");
        // Only the code 2000000 counts as success. Any other code, including a missing one read as
        // 0, goes to onError with requestId -1.
        if (stateCode != 2000000L) {
            String stateMsg = result.getString("msg");
            callback.onError(stateCode, -1, stateMsg);
        } else {
            Parcelable item = result.getParcelable("key_bundle_result");
            callback.onSuccess(item);
        }
    }

    @Override
    public final void onRequestError(Request r, Bundle error, int code, int errorType, String message) {
        // A transport failure passes through the code and error type unchanged.
        callback.onError(code, errorType, message);
    }
}
