package unnamed;

/**
 * Marks the handler of the "delete friend" menu entry, used for PageConfig.deleteFriendHandler.
 */
public interface DeleteFriendHandler {
}
