/*
 * Wraps another request listener and forwards both the finished and the error callbacks to it
 * unchanged, with the same request, bundle and error values, so callers can register it wherever a
 * RequestListener is expected.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class DelegatingRequestCallback implements RequestManager.RequestListener {
    final RequestManager.RequestListener delegate;
    final StarRankBoardHost owner;

    /**
     * Both references are stored as given, with no null check; a null callback fails only later,
     * when the first result arrives.
     */
    public DelegatingRequestCallback(StarRankBoardHost starRankBoardHost, RequestManager.RequestListener callback) {
        this.owner = starRankBoardHost;
        this.delegate = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.delegate.onRequestFinished(request, bundle);
    }

    /**
     * Error code, type and message pass through in the same order they arrive.
     */
    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.delegate.onRequestError(request, bundle, errorCode, errorType, errorMessage);
    }
}
