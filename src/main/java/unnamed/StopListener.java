package unnamed;

/**
 * Stop hook, used for PageConfig.stopHandler.
 */
public interface StopListener {
    void onStop2();
}
