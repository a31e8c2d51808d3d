/*
 * Adapts a request listener to a LoadCallback for requests whose response bundle is not passed on:
 * success calls onSuccess with null, while an error passes only the code and message to onError.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class TopicCallback implements RequestManager.RequestListener {
    final TopicManager manager;
    final LoadCallback callback;

    public TopicCallback(TopicManager topicManager, LoadCallback loadCallback) {
        this.manager = topicManager;
        this.callback = loadCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.callback.onSuccess(null);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.callback.onError(errorCode, errorMessage);
    }
}
