/*
 * Adapts a delete-topic request to a LoadCallback and, on success, clears the matching cached
 * topics in the background. The caller is told of success, with a null result, before the cache
 * task is queued.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class DeleteTopicCallback implements RequestManager.RequestListener {
    final TopicManager manager;
    final LoadCallback callback;

    public DeleteTopicCallback(TopicManager topicManager, LoadCallback loadCallback) {
        this.manager = topicManager;
        this.callback = loadCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Because onSuccess runs before the task is queued, the caller may read the cache before
        // the deleted topic is gone.
        this.callback.onSuccess(null);
        // DeleteTopicTask reads topicId and is_delete_all from this response bundle.
        ThreadPools.execute(new DeleteTopicTask(this, bundle));
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.callback.onError(errorCode, errorMessage);
    }
}
