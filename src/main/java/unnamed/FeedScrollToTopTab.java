/*
 * Implemented by tab pages; a caller invokes scrollToTop with no arguments and gets no result.
 */
package unnamed;

/**
 * A tab page whose list can be scrolled back to its top (a tap on the page title asks for it).
 */
public interface FeedScrollToTopTab {
    void scrollToTop();
}
