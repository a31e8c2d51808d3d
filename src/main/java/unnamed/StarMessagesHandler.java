/*
 * Single-method interface, so it can be supplied by a small anonymous class.
 */
package unnamed;

/**
 * Handler of the star page's "post messages" (STAR_MESSAGE) menu entry, used for
 * PageConfig.starMessagesHandler; it is given the page's PageConfig.
 */
public interface StarMessagesHandler {
    void openStarMessages(PageConfig pageConfig);
}
