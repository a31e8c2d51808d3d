/*
 * Background step that decides where a page comes from. A fresh cache instance is built from the
 * params. If hasCache accepts it and the caller has not yet received a cached result, a present
 * cached value is posted to the main thread through CachedResultNotifier and the task ends. In
 * every other case the data is fetched through refreshAndCache when a cache exists, or through
 * requestFromNetwork when it does not.
 */
package unnamed;

/**
 * 优先从缓存获取数据，否则走网络请求
 */
final class CacheThenNetworkTask implements Runnable {

    /**
     * loader ref
     */
    final PagedDataLoader loader;

    /**
     * 请求参数
     */
    final RequestParams params;

    /**
     * 已获取缓存
     */
    final boolean fromCache;

    /**
     * 请求回调
     */
    final PagedLoadCallback callback;

    CacheThenNetworkTask(PagedDataLoader pagedDataLoader, RequestParams requestParams, boolean cacheFetched, PagedLoadCallback loadCallback2) {

        loader = pagedDataLoader;
        params = requestParams;
        fromCache = cacheFetched;
        callback = loadCallback2;
    }

    @Override
    public final void run() {

        RequestResultCache cache = params.newCache();

        if (PagedDataLoader.hasCache(cache)) {

            // 从缓存获取结果
            RequestResultCache.CacheValue cv = cache.getCached(params, params.resultClass);

            // 未获取过缓存且缓存有效时, 直接返回缓存结果
            if (!fromCache && cv != null && cv.present) {

                // The return skips the network fetch, so on this run only the cached value reaches
                // the callback.
                ThreadPools.postToMain(new CachedResultNotifier(this, cv));
                return;
            }

            // 通过网络加载
            PagedDataLoader.refreshAndCache(loader, callback, params, cache);

        } else {

            // 无缓存加载
            PagedDataLoader.requestFromNetwork(loader, callback, params);
        }
    }
}
