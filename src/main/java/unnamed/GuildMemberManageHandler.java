/*
 * Four no-argument void callbacks, one for each management menu entry.
 */
package unnamed;

/**
 * Handler of the guild member management menu entries (mass expulsion, enter/leave record,
 * unactivated members, blacklist), used for PageConfig.guildMemberManageHandler.
 */
public interface GuildMemberManageHandler {
    void openMassExpulsion();

    void openInOutRecord();

    void openUnactivatedMembers();

    void openBlacklist();
}
