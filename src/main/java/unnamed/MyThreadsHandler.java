/*
 * Single-method callback; implementers open the user's own thread list.
 */
package unnamed;

/**
 * Handler of the "my threads" menu entry, used for PageConfig.myThreadsHandler.
 */
public interface MyThreadsHandler {
    void openMyThreads();
}
