/*
 * Packs the server's is-friend answer for the caller. Success gives "result" true with the Boolean
 * answer under "resultData", so "result" only says the request worked. Failure gives "result"
 * false and the message, without the code.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class IsFriendCallback implements LoadCallback {
    private final FriendController controller;
    private final IResultListener listener;

    IsFriendCallback(FriendController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object o) {
        // The value must be a Boolean, which IsFriendRequestListener supplies.
        boolean resultData = (Boolean) o;
        Bundle result = new Bundle();
        result.putBoolean("result", true);
        result.putBoolean("resultData", resultData);
        this.listener.onResult(result);
    }

    @Override
    public final void onError(int i, String s) {
        Bundle result = new Bundle();
        result.putBoolean("result", false);
        result.putString("error_message", s);
        this.listener.onResult(result);
    }
}
