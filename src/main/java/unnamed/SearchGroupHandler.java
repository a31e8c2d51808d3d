package unnamed;

/**
 * Marks the handler of the "search group" menu entry, used for PageConfig.searchGroupHandler.
 */
public interface SearchGroupHandler {
}
