/*
 * Declares one state query and two actions, none of which takes arguments.
 */
package unnamed;

/**
 * Handler of the "follow" menu entries: followed state plus follow and unfollow, used for
 * PageConfig.followHandler and PageConfig.feedFollowHandler.
 */
public interface FollowHandler {
    boolean isFollowing();

    void follow();

    void unfollow();
}
