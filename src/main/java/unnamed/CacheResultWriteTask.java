/*
 * Defers a cache write: when run executes, it reads the listener's cache and params at that moment
 * and stores the data given at construction under those params.
 */
package unnamed;

/**
 * Writes a loaded list into the cache on the cache executor, with no prior remove.
 */
final class CacheResultWriteTask implements Runnable {

    final CacheResultListener listener;

    final Object data;

    CacheResultWriteTask(CacheResultListener cacheResultListener, Object object) {

        listener = cacheResultListener;
        data = object;
    }

    @Override
    public final void run() {
        listener.cache.put(listener.params, data);
    }
}
