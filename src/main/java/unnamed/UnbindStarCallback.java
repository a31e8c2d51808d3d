/*
 * Turns the outcome of an unbind request into a result Bundle for the message sender. Success
 * gives result true. Failure gives result false plus the error code and message.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;

final class UnbindStarCallback implements BaseRequestTask.ParcelableCallback {
    final BindStarController controller;
    final IResultListener listener;

    UnbindStarCallback(BindStarController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        if (listener != null) {
            Bundle data = new Bundle();
            data.putBoolean("result", true);
            listener.onResult(data);
        }
    }

    @Override
    public final void onError(long state, int code, String msg) {
        // With a null listener both outcomes are dropped, and the state value is never passed on.
        if (listener != null) {
            Bundle data = new Bundle();
            data.putBoolean("result", false);
            data.putInt("result_failed_error_code", code);
            data.putString("result_failed_error_msg", msg);
            listener.onResult(data);
        }
    }
}
