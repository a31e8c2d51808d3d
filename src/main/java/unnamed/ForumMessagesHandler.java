/*
 * One method receives the page's configuration and returns nothing.
 */
package unnamed;

/**
 * Handler of the "post messages" (MESSAGE) menu entry, used for PageConfig.forumMessagesHandler;
 * it is given the page's PageConfig.
 */
public interface ForumMessagesHandler {
    void openForumMessages(PageConfig pageConfig);
}
