/*
 * Delivers the public-account list result to the caller: a finished request forwards its bundle
 * unchanged, a failed one forwards null and drops the error code, sub-code and message. When no
 * listener was given, both outcomes are ignored, so the caller learns nothing of the request.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class PublicAccountListCallback implements RequestManager.RequestListener {
    final PublicAccountController controller;
    final IResultListener listener;

    PublicAccountListCallback(PublicAccountController controller, IResultListener listener) {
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
