/*
 * A no-argument callback that signals only that handling finished, with no result data.
 */
package unnamed;

/**
 * Told when an IM message command has been handled.
 */
public interface ImResultCallback {
    void onResult();
}
