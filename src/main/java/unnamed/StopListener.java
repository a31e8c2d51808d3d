package unnamed;

/**
 * Edit-posts hook, used for PageConfig.stopHandler (the more menu's edit item).
 */
public interface StopListener {
    void editPosts();
}
