/*
 * A single no-argument callback; the interface holds no connection state of its own.
 */
package unnamed;

/**
 * Told when the main process's pipe to the core process is connected.
 */
public interface ConnectionListener {

    void onConnected();
}
