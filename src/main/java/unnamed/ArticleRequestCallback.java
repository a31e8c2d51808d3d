/*
 * Wraps a RequestManager listener and passes each finished or failed result to it unchanged.
 * FavoriteRepositoryImpl uses this wrapper for the add-favorite request.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ArticleRequestCallback implements RequestManager.RequestListener {
    final FavoriteRepositoryImpl owner;
    final RequestManager.RequestListener delegate;

    ArticleRequestCallback(FavoriteRepositoryImpl owner, RequestManager.RequestListener delegate) {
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
