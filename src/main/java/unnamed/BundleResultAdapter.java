/*
 * Passes RequestManager results to a BundleCallback. A finished request whose "code" is 2000000
 * hands the whole Bundle to onSuccess. Any other code goes to onError with requestId -1 and the
 * "msg" string. Transport errors are forwarded with their code and error type.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class BundleResultAdapter implements RequestManager.RequestListener {

    final BaseRequestTask requestTask;

    final BaseRequestTask.BundleCallback callback;

    BundleResultAdapter(BaseRequestTask requestTask, BaseRequestTask.BundleCallback callback) {

        this.requestTask = requestTask;

        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request r, Bundle result) {
        // getLong gives 0 when "code" is absent, for example in the empty Bundle from an
        // interrupted handleRequest, so that case reaches onError with code 0.
        long stateCode = result.getLong("code");
        if (stateCode != 2000000L) {
            String stateMsg = result.getString("msg");
            callback.onError(stateCode, -1, stateMsg);
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    public final void onRequestError(Request r, Bundle error, int code, int errorType, String message) {
        callback.onError(code, errorType, message);
    }

}
