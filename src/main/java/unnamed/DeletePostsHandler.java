/*
 * Callback interface with one method, run when the delete entry is chosen.
 */
package unnamed;

/**
 * Handler of the "delete" menu entry, used for PageConfig.deletePostsHandler.
 */
public interface DeletePostsHandler {
    void deletePosts();
}
