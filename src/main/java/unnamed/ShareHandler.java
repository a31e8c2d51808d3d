package unnamed;

/**
 * Marks a page's share handler, used for PageConfig.shareHandler.
 */
public interface ShareHandler {
}
