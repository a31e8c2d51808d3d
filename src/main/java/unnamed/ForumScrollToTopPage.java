/*
 * One method with no arguments and no result.
 */
package unnamed;

/**
 * A page whose list can be scrolled back to its top; the forum list adapters and their touch
 * detector hold it.
 */
public interface ForumScrollToTopPage {
    void scrollToTop();
}
