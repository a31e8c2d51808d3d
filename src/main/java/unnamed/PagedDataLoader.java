/*
 * Loads a cursor-paged list for one RequestParams and runs each load as a task on ThreadPools.
 * loadWithRefresh clears the cursor flag and starts CacheThenNetworkTask. load continues from the
 * last recorded id with NetworkFetchTask. The static helpers let those tasks start a
 * GenericRequestTask wired to one of three result listeners, with or without a RequestResultCache.
 */
package unnamed;

import android.os.Bundle;

/**
 * <h3>分页数据加载器</h3><br>
 * 按游标分页加载列表数据
 */
public class PagedDataLoader<T> implements PagedLoader<T, Bundle> {

    private static final String TAG = PagedDataLoader.class.getSimpleName();
    /**
     * One SerialExecutor shared by every loader instance.
     */
    static SerialExecutor cacheExecutor = new SerialExecutor();
    private PageCursor cursor;

    // Helpers used by the loader tasks
    static void requestFromNetwork(PagedDataLoader loader, PagedLoadCallback callback, RequestParams request) {
        new GenericRequestTask(request).executeWithBundleCallback(new CachedResultListener(loader, callback));
    }

    static void requestAndCache(PagedDataLoader loader, PagedLoadCallback callback, RequestParams request, RequestResultCache cache) {
        new GenericRequestTask(request).executeWithBundleCallback(new CacheResultListener(loader, cache, request, callback));
    }

    static boolean hasCacheValue(RequestResultCache.CacheValue value) {
        return value != null;
    }

    static boolean hasCache(RequestResultCache cache) {
        return cache != null;
    }

    static void refreshAndCache(PagedDataLoader loader, PagedLoadCallback callback, RequestParams request, RequestResultCache cache) {
        new GenericRequestTask(request).executeWithBundleCallback(new NetworkResultListener(loader, cache, request, callback));
    }

    public PagedDataLoader(RequestParams request) {
        cursor = new PageCursor(request);
    }

    /**
     * A cursor created here has no request attached.
     */
    public final PageCursor getCursor() {
        if (cursor == null) {
            cursor = new PageCursor();
        }
        return cursor;
    }
    
    @Override
    public final void loadWithRefresh(final PagedLoadCallback<T, Bundle> callback, final boolean includeCache) {
        Check.checkNotNull(callback);
        getCursor();
        getCursor();
        // An empty cursor flag replaces any earlier one, so a refresh does not continue from the
        // last id.
        RequestParams request = cursor.withCursor("");
        ThreadPools.execute(new CacheThenNetworkTask(this, request, includeCache, callback));
    }

    @Override
    public final void load(final PagedLoadCallback<T, Bundle> callback) {
        Check.checkNotNull(callback);
        // Continues from the last item's pageFlag recorded in the cursor, or from an empty flag if
        // none was recorded.
        RequestParams request = getCursor().withCursor(getCursor().getLastId());
        ThreadPools.execute(new NetworkFetchTask(this, request, callback));
    }

    @Override
    public int hashCode() {
        // Loaders with equal requests get equal hash codes, via the cursor.
        return getCursor().hashCode();
    }
}
