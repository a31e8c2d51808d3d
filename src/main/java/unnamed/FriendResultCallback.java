/*
 * Reports a bare pass or fail to the caller's listener. Any success becomes "result" true, with
 * the success value ignored. An error becomes "result" false plus its message, and the error code
 * is dropped.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class FriendResultCallback implements LoadCallback {
    private final FriendController controller;
    private final IResultListener listener;

    FriendResultCallback(FriendController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object o) {
        Bundle result = new Bundle();
        result.putBoolean("result", true);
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
