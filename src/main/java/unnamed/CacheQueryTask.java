/*
 * Loads cached rows for one list request off the main thread and hands them back on it. run builds
 * the cache key from the request, reads every row of the given class under that key, and passes
 * this task and the list to CacheQueryResultDelivery.
 */
package unnamed;

import java.util.List;

public final class CacheQueryTask implements Runnable {

    final TopicCache owner;
    final RequestParams request;
    final Class clazz;
    final LoadCallback callback;

    public CacheQueryTask(TopicCache ctr, RequestParams requestParams, Class cls, LoadCallback cb) {
        this.owner = ctr;
        this.request = requestParams;
        this.clazz = cls;
        this.callback = cb;
    }

    @Override
    public final void run() {
        List list = null;
        try {
            CacheKey key = TopicCache.buildCacheKey(request);
            list = DbManager.getFeedCache().queryAll(key, this.clazz);
        } catch (Exception e) {
            Logger.debug(TopicCache.TAG + " findCacheData error");
        }
        // Posted even when the read failed, so the delivery always runs and receives a null list
        // in that case.
        ThreadPools.postToMain(new CacheQueryResultDelivery(this, list));

    }
}
