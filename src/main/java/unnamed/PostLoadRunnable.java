/*
 * Hands locally loaded data to the key's queued callbacks with success false, then stores it in
 * the memory cache so later loads for the key hit it.
 */
package unnamed;

final class PostLoadRunnable implements Runnable {
    final LoadModelRunnable parent;
    final Object data;

    PostLoadRunnable(LoadModelRunnable loadModelRunnable, Object data) {
        this.parent = loadModelRunnable;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.parent.model.invokeCallbacks(this.parent.key, this.data, false);
        this.parent.model.memoryCache.put(this.parent.key, this.data);
    }
}
