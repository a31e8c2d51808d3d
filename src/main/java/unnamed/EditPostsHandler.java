/*
 * A single-method callback that takes no arguments and returns nothing.
 */
package unnamed;

/**
 * Edit-posts hook, used for PageConfig.editPostsHandler (the more menu's edit item).
 */
public interface EditPostsHandler {
    void editPosts();
}
