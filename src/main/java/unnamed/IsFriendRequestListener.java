/*
 * Unpacks the is-friend reply (request type 40024) for a LoadCallback. The reply's boolean
 * "result" is passed as the success value, and an error passes its code and message on. Replies of
 * other request types are ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class IsFriendRequestListener implements RequestManager.RequestListener {
    private final FriendController controller;
    private final LoadCallback callback;

    IsFriendRequestListener(FriendController controller, LoadCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 40024:
                if (bundle != null) {
                    // A missing "result" key reads as false, so the caller is told the user is not
                    // a friend.
                    boolean isFriend = bundle.getBoolean("result");
                    this.callback.onSuccess(isFriend);
                    return;
                }
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        switch (request.getRequestType()) {
            case 40024:
                this.callback.onError(errorCode, errorMessage);
                break;
        }
    }
}
