/*
 * Passes the finished and error outcomes of a request straight to the wrapped listener, with the
 * bundle and error details unchanged. TopicManager.deleteComment uses it so the caller's listener
 * receives the delete-comment result.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ForwardingCallback implements RequestManager.RequestListener {
    final TopicManager manager;
    final RequestManager.RequestListener delegate;

    ForwardingCallback(TopicManager topicManager, RequestManager.RequestListener delegate) {
        this.manager = topicManager;
        this.delegate = delegate;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.delegate.onRequestFinished(request, bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.delegate.onRequestError(request, bundle, errorCode, errorType, errorMessage);
    }
}
