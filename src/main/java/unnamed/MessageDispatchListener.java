/*
 * Callback pair that MessageTimer invokes around each Looper message dispatch.
 */
package unnamed;

abstract interface MessageDispatchListener {

    public abstract void onDispatchStart();

    public abstract void onDispatchEnd(String message, long consumeRealTime, long consumeCpuTime);
}
