/*
 * Receives the outcome of the foreground client-action request sent by the controller; both
 * callbacks have empty bodies, so success and failure of that request are both dropped.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ForegroundRequestListener implements RequestManager.RequestListener {
    final PublicAccountController controller;

    ForegroundRequestListener(PublicAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void onRequestError(Request request, Bundle errorData, int errCode, int errSubCode, String errMsg) {
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
    }
}
