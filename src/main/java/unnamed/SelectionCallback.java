/*
 * A generic one-method callback that takes a single value of type T.
 */
package unnamed;

/**
 * Callback that receives one item of type T.
 */
public interface SelectionCallback<T> {
    void accept(T data);
}
