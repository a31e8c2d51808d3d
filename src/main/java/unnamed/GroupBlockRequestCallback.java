/*
 * Holds the group id, requested receive type and the caller's callback for the group receive-type
 * request sent by DisturbBlockManager.setReceiveType. The local block set and the callback are
 * already updated before the request goes out.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class GroupBlockRequestCallback implements RequestManager.RequestListener {
    final DisturbBlockManager owner;

    final long groupId;

    final int receiveType;

    final Callback callback;

    GroupBlockRequestCallback(DisturbBlockManager owner, long groupId, int receiveType, Callback callback) {
        this.owner = owner;
        this.groupId = groupId;
        this.receiveType = receiveType;
        this.callback = callback;
    }

    /**
     * Neither handler reads the request outcome.
     */
    @Override
    public void onRequestError(Request request, Bundle data, int type, int errorCode, String msg) {
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {

    }
}
