/*
 * Two-method contract: getTitle gives the entry's label and sortByLevel performs the sort.
 */
package unnamed;

/**
 * Handler of the second sort entry of a member list: supplies its title and sorts by level, used
 * for PageConfig.levelSortHandler.
 */
public interface LevelSortHandler {
    void sortByLevel();

    String getTitle();
}
