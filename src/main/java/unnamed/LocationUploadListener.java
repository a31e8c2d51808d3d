/*
 * Logs the outcome of uploading location info to the server; nothing else is done with the result.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class LocationUploadListener implements RequestManager.RequestListener {
    final UserLocationManager manager;

    LocationUploadListener(UserLocationManager locationManager) {
        this.manager = locationManager;
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        // The logged text comes from the bundle's msg entry, not from the message parameter.
        Logger.log("upLocationInfoToServer failer " + bundle.getString("msg"));
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Only a code of 2000000 logs plain success; getLong returns 0 for a missing code, so such
        // a reply logs the success-but-error message.
        if (bundle.getLong("code") == 2000000) {
            Logger.log("upLocationInfoToServer success");
        } else {
            Logger.log("upLocationInfoToServer success but error");
        }
    }
}
