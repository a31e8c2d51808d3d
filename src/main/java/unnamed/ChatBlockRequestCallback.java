/*
 * Carries the chat type, target id, requested receive type and the caller's callback for the
 * single or official chat receive-type request sent by DisturbBlockManager.setReceiveType. The
 * local block set, the notifications and the callback are already updated before this request goes
 * out.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ChatBlockRequestCallback implements RequestManager.RequestListener {
    final DisturbBlockManager owner;

    final ChatConstants.ChatType chatType;

    final long targetId;

    final int receiveType;

    final Callback callback;

    ChatBlockRequestCallback(DisturbBlockManager owner, ChatConstants.ChatType chatType, long targetId, int receiveType, Callback callback) {
        this.owner = owner;
        this.chatType = chatType;
        this.targetId = targetId;
        this.receiveType = receiveType;
        this.callback = callback;
    }

    /**
     * Neither handler reads the request result or changes the local block state.
     */
    @Override
    public void onRequestError(Request request, Bundle data, int type, int errorCode, String msg) {
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {

    }
}
