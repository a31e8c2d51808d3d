/*
 * Single-method callback; onReady carries the deferred work and takes no arguments.
 */
package unnamed;

/**
 * Work that waits until IpcManager is ready (IPC to the core process connected and initialised).
 */
public interface ReadyCallback {

    void onReady();
}
