/*
 * Adapts a request listener to a LoadCallback: a finished request hands its result bundle to
 * onSuccess, and an error passes only the error code and message to onError, leaving the error
 * type and the bundle behind.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class DataCallback implements RequestManager.RequestListener {
    final TopicManager manager;
    final LoadCallback callback;

    public DataCallback(TopicManager topicManager, LoadCallback loadCallback) {
        this.manager = topicManager;
        this.callback = loadCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.callback.onSuccess(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.callback.onError(errorCode, errorMessage);
    }
}
