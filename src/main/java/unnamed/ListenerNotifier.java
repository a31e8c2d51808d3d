/*
 * Cache write that NetworkResultListener queues on PagedDataLoader.cacheExecutor. It first removes
 * any entry for the params, then stores the new result under the same params.
 */
package unnamed;

final class ListenerNotifier implements Runnable {

    final NetworkResultListener listener;

    final Object data;

    ListenerNotifier(NetworkResultListener networkResultListener, Object object) {

        listener = networkResultListener;
        data = object;
    }

    @Override
    public final void run() {

        listener.cache.remove(listener.params);

        listener.cache.put(listener.params, data);
    }
}
