/*
 * Passes the success or failure of a RequestManager request on to the stored LoadCallback. The
 * Request object is never forwarded.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * A general adapter from RequestManager events to a LoadCallback.
 */
public final class GenericRequestListener implements RequestManager.RequestListener {
    final GuildTodoApi api;
    final LoadCallback callback;

    public GenericRequestListener(GuildTodoApi guildTodoApi, LoadCallback resultCallback) {
        this.api = guildTodoApi;
        this.callback = resultCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The finished Bundle is handed over unchanged as the Object result of onSuccess.
        this.callback.onSuccess(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int errorCode, String errorMsg) {
        // Only the first int, code, and errorMsg reach the callback; errorCode and the error
        // Bundle are dropped.
        this.callback.onError(code, errorMsg);
    }
}
