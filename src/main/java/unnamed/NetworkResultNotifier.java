/*
 * Main-thread runnable for NetworkFetchTask that hands the cached value to that task's callback
 * with an empty Bundle, so no is_fetch_cache key is set.
 */
package unnamed;

import android.os.Bundle;

final class NetworkResultNotifier implements Runnable {

    final NetworkFetchTask parent;

    final RequestResultCache.CacheValue cacheValue;

    NetworkResultNotifier(NetworkFetchTask networkFetchTask, RequestResultCache.CacheValue cv) {

        parent = networkFetchTask;
        cacheValue = cv;
    }

    @Override
    public final void run() {

        parent.callback.onSuccess(cacheValue.value, new Bundle());
    }
}
