/*
 * Bridges the reply to the can-apply check (request type 40014) to a LoadCallback. A non-null
 * reply bundle becomes onSuccess(true). An error is forwarded to onError, and error code 5004000
 * first opens the mobile verification dialog through FriendController; the dialog's outcome later
 * reaches the same callback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class CanApplyRequestListener implements RequestManager.RequestListener {
    private final FriendController controller;
    private final LoadCallback callback;

    CanApplyRequestListener(FriendController controller, LoadCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Only type 40014 is handled, and replies for any other request type are ignored.
        switch (request.getRequestType()) {
            case 40014:
                if (bundle != null) {
                    this.callback.onSuccess(true);
                    return;
                }
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        switch (request.getRequestType()) {
            case 40014:
                // this error code asks for mobile verification
                if (errorCode == 5004000) {
                    FriendController.showMobileVerifyDialog(this.controller, this.callback);
                }
                // This runs even when the dialog was just opened, so the callback gets this error
                // now and may get the dialog's result later.
                this.callback.onError(errorCode, errorMessage);
                break;
        }
    }
}
