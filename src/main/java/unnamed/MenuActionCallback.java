/*
 * Relays the result of a menu-action request for a public account to the caller's listener. A
 * finished request passes its result bundle through unchanged, while an error of any code or
 * sub-code passes null instead, so a listener has to treat null as failure. With no listener, both
 * outcomes are dropped.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class MenuActionCallback implements RequestManager.RequestListener {
    final IResultListener listener;
    final PublicAccountController controller;

    MenuActionCallback(PublicAccountController controller, IResultListener listener) {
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
        Bundle data = new Bundle();
        data.putLong("code", (long)errCode);
        data.putString("msg", errMsg);
        if(this.listener != null) {
            this.listener.onResult(null);
        }

    }
}
