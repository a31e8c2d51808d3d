/*
 * Main-thread runnable for CacheThenNetworkTask that delivers the cached value to that task's
 * callback.
 */
package unnamed;

import android.os.Bundle;

final class CachedResultNotifier implements Runnable {

    final CacheThenNetworkTask parent;

    final RequestResultCache.CacheValue result;

    CachedResultNotifier(CacheThenNetworkTask cacheThenNetworkTask, RequestResultCache.CacheValue cv) {

        parent = cacheThenNetworkTask;
        result = cv;
    }

    @Override
    public final void run() {

        Bundle data = new Bundle();

        // PageLoaderManager.LoadCompleteCallback looks for this key and then updates the list even
        // when its loader-key checks fail.
        data.putBoolean("is_fetch_cache", true);

        parent.callback.onSuccess(result.value, data);
    }
}
