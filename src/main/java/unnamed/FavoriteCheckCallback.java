/*
 * Relays the reply to a favorite-status check back to the caller's listener. Success and error
 * both pass the request's result bundle unchanged, so the caller must tell them apart from that
 * bundle's contents. No toast or notification is sent, and a null listener turns both callbacks
 * into no-ops.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class FavoriteCheckCallback implements RequestManager.RequestListener {
    final FavoriteController controller;
    final IResultListener listener;

    FavoriteCheckCallback(FavoriteController favoriteController, IResultListener iResultListener) {
        this.controller = favoriteController;
        this.listener = iResultListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if (this.listener != null) {
            this.listener.onResult(resultData);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int resultCode, String errorMessage) {
        if (this.listener != null) {
            this.listener.onResult(resultData);
        }
    }
}
