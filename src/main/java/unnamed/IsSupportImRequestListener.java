/*
 * Unpacks the IM-support reply (request type 40026) for a LoadCallback. The int under
 * "isSupportIm" is boxed and passed to onSuccess, which SupportImCallback turns into "resultCode".
 * Errors forward their code and message, and other request types are ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class IsSupportImRequestListener implements RequestManager.RequestListener {
    private final FriendController controller;
    private final LoadCallback callback;

    IsSupportImRequestListener(FriendController controller, LoadCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 40026:
                if (bundle != null) {
                    // A missing key reads as 0, the same as a reply that carries 0.
                    int isSupport = bundle.getInt("isSupportIm");
                    this.callback.onSuccess(isSupport);
                    return;
                }
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        switch (request.getRequestType()) {
            case 40026:
                this.callback.onError(errorCode, errorMessage);
                break;
        }
    }
}
