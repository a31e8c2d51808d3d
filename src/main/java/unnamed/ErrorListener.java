/*
 * Callback receiving a failed-state code and a detail message when an error occurs.
 */
package unnamed;

public abstract interface ErrorListener {
    public abstract void onError(int failedState, String detailMessage);
}
