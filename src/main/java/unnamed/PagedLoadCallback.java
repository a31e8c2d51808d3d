/*
 * Asynchronous load outcome: a value with extras, or an error code and message.
 */
package unnamed;

/**
 * E carries extra data besides the main value, such as a Bundle.
 */
public interface PagedLoadCallback<T, E> {

    void onSuccess(T value, E extraInfo);

    void onError(int code, String msg);
}
