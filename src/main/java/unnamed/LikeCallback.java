/*
 * Wraps the caller's listener for a like or unlike request. On success it puts the adjusted like
 * count into the response bundle, forwards it, then queues LikeCacheTask to write the new state to
 * the cache. On error it fills the bundle with the original count, the topic id and the liked
 * state, so the caller receives the state from before the request.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class LikeCallback implements RequestManager.RequestListener {
    final TopicManager manager;
    /**
     * Like count before the request. A negative value writes no new count.
     */
    final int count;
    final boolean liked;
    final RequestManager.RequestListener delegate;
    final boolean flag;
    final String topicId;

    LikeCallback(TopicManager topicManager, int likeCount, boolean liked, RequestManager.RequestListener delegate, String topicId) {
        this.manager = topicManager;
        this.count = likeCount;
        this.liked = liked;
        this.delegate = delegate;
        this.flag = false;
        this.topicId = topicId;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.count >= 0) {
            // Example: count 4 with liked true gives 5; count 4 with liked false gives 3.
            bundle.putInt("likeCount", this.count + (this.liked ? 1 : -1));
        }
        this.delegate.onRequestFinished(request, bundle);
        // Runs after the delegate, so the caller sees the bundle before the cache is updated.
        ThreadPools.execute(new LikeCacheTask(this, bundle));
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        bundle.putInt("likeCount", this.count);
        bundle.putString("topicId", this.topicId);
        bundle.putBoolean("isLiked", this.liked);
        this.delegate.onRequestError(request, bundle, errorCode, errorType, message);
    }
}
