/*
 * Answers the can-chat check locally, with no network call: when run, it always reports a bundle
 * with "result" and "resultData" both true. FriendController posts it with a 100 ms delay.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class CanChatRunnable implements Runnable {
    private final FriendController controller;
    private final IResultListener listener;

    CanChatRunnable(FriendController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Bundle result = new Bundle();
        result.putBoolean("result", true);
        result.putBoolean("resultData", true);
        this.listener.onResult(result);
    }
}
