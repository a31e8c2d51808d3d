/*
 * Adapts the check-can-chat reply to a LoadCallback without looking at the request type. The
 * boolean under "result" goes to onSuccess, a null reply bundle becomes onError(-1, ""), and a
 * request error forwards its code and message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class CanChatRequestListener implements RequestManager.RequestListener {
    private final FriendController controller;
    private final LoadCallback callback;

    CanChatRequestListener(FriendController controller, LoadCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (bundle != null) {
            // getBoolean yields false when the key is absent, so a reply without "result" counts
            // as cannot-chat.
            boolean canChat = bundle.getBoolean("result");
            this.callback.onSuccess(canChat);
            return;
        }
        this.callback.onError(-1, "");
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.callback.onError(errorCode, errorMessage);
    }
}
