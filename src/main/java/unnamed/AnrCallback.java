/*
 * A one-method callback that gets the whole dump as one string.
 */
package unnamed;

/**
 * Gets the stack dump (free memory first) when a message of the watched loop ran past the timeout.
 */
public interface AnrCallback {
    void onAnr(String stack);
}
