/*
 * Reports the IM-support check as an int "resultCode": on success the server's value as given, on
 * error -1 together with "error_message".
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class SupportImCallback implements LoadCallback {
    private final FriendController controller;
    private final IResultListener listener;

    SupportImCallback(FriendController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object o) {
        // The value must be an Integer, which IsSupportImRequestListener supplies.
        int resultCode = (Integer)o;
        Bundle result = new Bundle();
        result.putInt("resultCode", resultCode);
        listener.onResult(result);
    }

    @Override
    public final void onError(int i, String s) {
        Bundle result = new Bundle();
        result.putInt("resultCode", -1);
        result.putString("error_message", s);
        this.listener.onResult(result);
    }
}
