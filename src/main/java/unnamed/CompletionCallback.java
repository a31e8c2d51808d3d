/*
 * Callers implement this to run a step once some work has finished.
 */
package unnamed;

public interface CompletionCallback {
    /**
     * 完成回调
     */
    void onComplete();
}
