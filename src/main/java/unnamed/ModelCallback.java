/*
 * Receives the outcome of a model load; both methods carry a value of type T.
 */
package unnamed;

public interface ModelCallback<T> {

    void onSuccess(T model);

    void onError(T model);
}
