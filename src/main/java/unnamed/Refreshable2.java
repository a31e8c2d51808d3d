package unnamed;

/**
 * Refresh hook, used for PageConfig.refreshHandler.
 */
public interface Refreshable2 {
    void refresh();
}
