package unnamed;

/**
 * Destroy hook, used for PageConfig.resetHandler.
 */
public interface Destroyable {
    void onDestroy2();
}
