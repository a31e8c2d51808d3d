/*
 * Passes messages to ControllerCenter. Async messages are always posted to the main Looper, so
 * even a caller on the main thread returns before the controller runs. Sync messages run on the
 * caller's thread. setControllerCenter must be called before the first posted message runs or the
 * first sync call.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 消息代理：异步消息（含带结果的）投递到主线程后交给ControllerCenter，同步消息直接在调用线程处理。
 */
final class MsgBroker {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ControllerCenter mControllerCenter;

    final void setControllerCenter(ControllerCenter controllerCenter) {
        this.mControllerCenter = controllerCenter;
    }

    final void sendMessage(String msgId, Bundle data) {
        sendMessageForResult(msgId, data, null);
    }

    final void sendMessageForResult(final String msgId, final Bundle data, final IResultListener resultListener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // data is handed over as the same Bundle reference without a copy, so changes the
                // caller makes before this runs are seen by the controller.
                mControllerCenter.handleMessage(msgId, data, resultListener);
            }
        });
    }

    final Bundle sendMessageSync(String msgId) {
        return sendMessageSync(msgId, null);
    }

    final Bundle sendMessageSync(String msgId, Bundle data) {
        return mControllerCenter.handleMessageSync(msgId, data);
    }
}
