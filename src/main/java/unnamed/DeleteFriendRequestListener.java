/*
 * Handles the reply to a delete-friend request (type 40018) for one ucid. On success it first
 * clears the local single-chat conversation with that user, then reports onSuccess(true). On error
 * it forwards the code and message. Replies carrying another request type are ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class DeleteFriendRequestListener implements RequestManager.RequestListener {
    private final FriendController controller;
    private final long ucid;
    private final LoadCallback callback;

    DeleteFriendRequestListener(FriendController controller, long ucid, LoadCallback callback) {
        this.controller = controller;
        this.ucid = ucid;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 40018:
                // Clearing runs before the callback, so the caller sees the conversation already
                // gone. The reply bundle is not inspected here.
                ImManager.SingletonHolder.getInstance().clearConversation(ChatConstants.ChatType.SingleChat.value, this.ucid);
                this.callback.onSuccess(true);
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        switch (request.getRequestType()) {
            case 40018:
                this.callback.onError(errorCode, errorMessage);
                break;
        }
    }
}
