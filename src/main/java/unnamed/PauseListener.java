package unnamed;

/**
 * Release hook, used for PageConfig.pauseHandler.
 */
public interface PauseListener {
    void release();
}
