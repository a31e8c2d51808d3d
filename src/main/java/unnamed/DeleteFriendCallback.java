/*
 * Turns a delete-friend outcome into the result bundle for the caller's IResultListener. Success
 * sets "result" true and copies the Boolean into "resultData". Failure sets "result" false and
 * puts the message under "error_message", dropping the error code.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class DeleteFriendCallback implements LoadCallback {
    private final FriendController controller;
    private final IResultListener listener;

    DeleteFriendCallback(FriendController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object o) {
        // The only sender shown, DeleteFriendRequestListener, always passes true here.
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
