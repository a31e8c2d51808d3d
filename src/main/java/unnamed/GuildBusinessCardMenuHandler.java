package unnamed;

/**
 * Handler of the "my guild business card" menu entry, used for
 * PageConfig.guildBusinessCardHandler.
 */
public interface GuildBusinessCardMenuHandler {
    void openGuildBusinessCard();
}
