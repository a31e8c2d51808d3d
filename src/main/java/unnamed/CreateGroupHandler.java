package unnamed;

/**
 * Marks the handler of the "create group" menu entry, used for PageConfig.createGroupHandler.
 */
public interface CreateGroupHandler {
}
