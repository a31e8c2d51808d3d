/*
 * Adapts a request listener to an IResultListener: a finished request hands its result bundle to
 * the listener unchanged, and an error hands it null.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Passes the recommended-list result through unchanged; on error the listener gets null, and the
 * error details are not forwarded.
 */
final class HotListCallback implements RequestManager.RequestListener {
    final PublicAccountController controller;
    final IResultListener listener;

    HotListCallback(PublicAccountController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The listener may be null; the result is then dropped.
        if(this.listener != null) {
            this.listener.onResult(resultData);
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle errorData, int errCode, int errSubCode, String errMsg) {
        if(this.listener != null) {
            // A finished request whose bundle is null also reaches the listener as null.
            this.listener.onResult(null);
        }

    }
}
