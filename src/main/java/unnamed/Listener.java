/*
 * Generic one-method callback; each user picks the result type T.
 */
package unnamed;

/**
 * Gets the result of an asynchronous operation.
 */
public interface Listener<T> {
    void onResult(T result);
}
