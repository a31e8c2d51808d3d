/*
 * Callback interface with one method, run when the default order entry is chosen.
 */
package unnamed;

/**
 * Handler of the "default order" menu entry of a member list, used for
 * PageConfig.defaultSortHandler.
 */
public interface DefaultSortHandler {
    void sortByDefault();
}
