package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

/**
 * Turns a task result Bundle into a ListCallback call.
 */
final class ListResultAdapter implements RequestManager.RequestListener {

    final BaseRequestTask requestTask;

    final BaseRequestTask.ListCallback callback;

    ListResultAdapter(BaseRequestTask requestTask, BaseRequestTask.ListCallback callback) {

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
            // The list is null when the result holds no list under this key.
            ArrayList<Parcelable> list = result.getParcelableArrayList("key_bundle_result");
            callback.onSuccess(list);
        }
    }

    @Override
    public final void onRequestError(Request r, Bundle error, int code, int errorType, String message) {
        callback.onError(code, errorType, message);
    }

}
