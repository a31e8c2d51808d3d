/*
 * Adapts a RequestManager listener to a LoadCallback. A finished request hands its bundle to
 * onSuccess, and an error hands its code and message to onError.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class NotifyRequestCallback implements RequestManager.RequestListener {
    final NotifyRepositoryImpl repository;
    final LoadCallback callback;

    NotifyRequestCallback(NotifyRepositoryImpl repositoryImpl, LoadCallback loadCallback) {
        repository = repositoryImpl;
        callback = loadCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        callback.onSuccess(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String message) {
        // statusCode and the request are not passed on; only errorCode and message reach the
        // callback.
        callback.onError(errorCode, message);
    }
}
