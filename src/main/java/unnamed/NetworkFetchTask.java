/*
 * Background step for a page that prefers a cached value. A new cache instance is built from the
 * params; without one, the data comes from requestFromNetwork. With a cache, a value accepted by
 * hasCacheValue is posted to the main thread through NetworkResultNotifier. Otherwise
 * requestAndCache fetches the data and stores it. Unlike CacheThenNetworkTask, this task has no
 * already-fetched flag, so a usable cached value always wins over the network.
 */
package unnamed;

/**
 * 优先使用缓存, 否则网络获取
 */
final class NetworkFetchTask implements Runnable {

    /**
     * loader ref
     */
    final PagedDataLoader loader;

    /**
     * 请求参数
     */
    final RequestParams params;

    /**
     * 回调
     */
    final PagedLoadCallback callback;

    NetworkFetchTask(PagedDataLoader pagedDataLoader, RequestParams requestParams, PagedLoadCallback loadCallback2) {

        loader = pagedDataLoader;
        params = requestParams;
        callback = loadCallback2;
    }

    @Override
    public final void run() {

        RequestResultCache dataCache2 = params.newCache();

        if (!PagedDataLoader.hasCache(dataCache2)) {

            PagedDataLoader.requestFromNetwork(loader, callback, params);

        } else {

            // 尝试从缓存中获取
            RequestResultCache.CacheValue cacheValue2 = dataCache2.getCached(params, params.resultClass);

            if (PagedDataLoader.hasCacheValue(cacheValue2)) {

                // Page flags are recorded before the post, as the network listeners do for fresh
                // results, so the cursor matches the page that is delivered.
                loader.getCursor().recordPageFlags(cacheValue2.value);

                ThreadPools.postToMain(new NetworkResultNotifier(this, cacheValue2));

            } else {

                PagedDataLoader.requestAndCache(loader, callback, params, dataCache2);
            }
        }
    }
}
