package unnamed;

/**
 * Refresh hook, used for PageConfig.refreshHandler.
 */
public interface JumpPageHandler {
    void refresh();
}
