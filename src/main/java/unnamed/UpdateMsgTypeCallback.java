/*
 * Forwards the outcome of a message-receive-type update to the caller's listener: the result
 * bundle as received on success, null on any error, so the error code and message are not passed
 * on. No listener means both callbacks do nothing.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class UpdateMsgTypeCallback implements RequestManager.RequestListener {
    final IResultListener listener;
    final PublicAccountController controller;

    UpdateMsgTypeCallback(PublicAccountController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if(this.listener != null) {
            this.listener.onResult(resultData);
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errCode, int errSubCode, String errMsg) {
        if(this.listener != null) {
            this.listener.onResult(null);
        }

    }
}
