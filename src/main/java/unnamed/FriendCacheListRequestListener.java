/*
 * Connects a RequestManager result to FriendCache and an optional LoadCallback. For the
 * friend-list request type, a finished request fills the cache through the static fillFriends and
 * then passes the same list to the callback. Errors go only to the callback's onError, and nothing
 * is cached for them.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

/**
 * Takes the friend-list result, fills the shared cache and passes the list on to the caller's
 * callback.
 */
public final class FriendCacheListRequestListener implements RequestManager.RequestListener {
    final FriendCache friendCache;
    final LoadCallback callback;

    public FriendCacheListRequestListener(FriendCache friendCache, LoadCallback callback) {
        this.friendCache = friendCache;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The class loader must be set before the parcelables are read back, or FriendInfo entries
        // cannot be unparcelled.
        resultData.setClassLoader(FriendInfo.class.getClassLoader());
        // getLong returns 0 for a missing code, and 0 falls outside the handled branch.
        long code = resultData.getLong("code");
        // Only code 2000000 together with request type 41001 is handled; any other finished result
        // is dropped silently.
        if(code == 2000000L) {
            int requestType = request.getRequestType();
            switch(requestType) {
                case 41001:
                    ArrayList friendList = resultData.getParcelableArrayList("friendList");
                    // A success with no list is passed on as an empty list, which then also clears
                    // the cache.
                    if(friendList == null) {
                        friendList = new ArrayList();
                    }

                    // With no callback, the cache is not updated either.
                    if(this.callback != null) {
                        FriendCache.fillFriends(this.friendCache, friendList);
                        // The callback receives the very list object the cache was just filled
                        // from.
                        this.callback.onSuccess(friendList);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int resultCode, int errorCode, String message) {
        if(this.callback != null) {
            // Only resultCode and the message reach the callback; errorCode is not passed on.
            this.callback.onError(resultCode, message);
        }

    }
}
