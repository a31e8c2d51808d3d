/*
 * Turns request outcomes into one result Bundle for an IResultListener: an error becomes a fresh
 * Bundle with "result" false, the state and the error message, and success adds "result" true to
 * the response Bundle. With a null listener both outcomes are dropped.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ResultForwardCallback implements RequestManager.RequestListener {
    final IResultListener listener;
    final UserProfileGuideController controller;

    ResultForwardCallback(UserProfileGuideController controller, IResultListener resultListener) {
        this.controller = controller;
        listener = resultListener;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int state, int errorCode, String errorMessage) {
        if (listener != null) {
            // The incoming Bundle is replaced, so the listener gets no response fields and no
            // errorCode on failure, only result, state and error_message.
            bundle = new Bundle();
            bundle.putBoolean("result", false);
            bundle.putInt("state", state);
            bundle.putString("error_message", errorMessage);
            listener.onResult(bundle);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (listener != null) {
            // Writes into the response Bundle itself, so the listener sees every key the request
            // put there plus "result".
            bundle.putBoolean("result", true);
            listener.onResult(bundle);
        }
    }
}
