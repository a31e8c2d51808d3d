/*
 * Wraps the RequestListener that UserInfoServiceImpl.checkUserInfoCompletion receives and relays
 * each outcome of the ProfileCompletionRequest to it with the same arguments, so the caller sees
 * the request's error details or response Bundle unchanged.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ForwardingRequestCallback implements RequestManager.RequestListener {
    final RequestManager.RequestListener delegate;
    final UserInfoServiceImpl service;

    ForwardingRequestCallback(UserInfoServiceImpl service, RequestManager.RequestListener callback) {
        this.service = service;
        delegate = callback;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int state, int errorCode, String errorMessage) {
        // delegate is called without a null check, so a null callback throws here when the request
        // ends.
        delegate.onRequestError(request, bundle, state, errorCode, errorMessage);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        delegate.onRequestFinished(request, bundle);
    }
}
