/*
 * Wraps a RequestManager listener and forwards both the finished and the error callbacks to it
 * unchanged. FavoriteRepositoryImpl uses it for the remove-favorite request.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class FeedRequestCallback implements RequestManager.RequestListener {
    final FavoriteRepositoryImpl owner;
    final RequestManager.RequestListener delegate;

    FeedRequestCallback(FavoriteRepositoryImpl owner, RequestManager.RequestListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundleIn) {
        delegate.onRequestFinished(request, bundleIn);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundleIn, int errorCode, int bizErrorCode, String errorMessage) {
        delegate.onRequestError(request, bundleIn, errorCode, bizErrorCode, errorMessage);
    }
}
