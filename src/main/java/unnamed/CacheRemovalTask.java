package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;

/**
 * Removes one request's response from both the memory cache and the data cache.
 */
final class CacheRemovalTask implements Runnable {
    final GroupDataManager owner;
    final Request request;

    CacheRemovalTask(GroupDataManager manager2, Request request) {
        owner = manager2;
        this.request = request;
    }

    @Override
    public final void run() {
        GameRequestManager gameRequestManager = GameRequestManager.getInstance();
        Request request = this.request;
        CacheStore cacheStore = gameRequestManager.getCacheConfig();
        int requestType = request.getRequestType();
        String bodyKey = cacheStore.keyFor("body_" + request.getCacheKey());
        String headerKey = cacheStore.keyFor("header_" + request.getCacheKey());
        // Memory entries are grouped by request type as a string, so the keys are removed only
        // within that type's map, which may be absent.
        HashMap<String, CacheEntry> store = cacheStore.memoryCache.getEntries(String.valueOf(requestType));
        if (store != null) {
            store.remove(bodyKey);
            store.remove(headerKey);
        }
        cacheStore.dataCache.remove(bodyKey);
        cacheStore.dataCache.remove(headerKey);
    }
}
