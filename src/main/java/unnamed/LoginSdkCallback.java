/*
 * A generic single-method callback that hands one result value to its caller.
 */
package unnamed;

public abstract interface LoginSdkCallback<T> {
    public abstract void onResult(T value);
}
