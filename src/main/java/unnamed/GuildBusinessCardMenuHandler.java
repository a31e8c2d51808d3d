package unnamed;

/**
 * Marks a page's animation handler, used for PageConfig.pageHandler.
 */
public interface GuildBusinessCardMenuHandler {
}
