package unnamed;

import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;

/**
 * After a guild-info-updated event: once my guild info is loaded again, the conversation list's
 * groups are rebuilt if the update was about my guild.
 */
public final class UnreadGroupLoader implements GuildInfoManager.GuildInfoCallback {
    final ConversationListManager session;
    final long guildId;

    public UnreadGroupLoader(ConversationListManager session, long guildId) {
        this.session = session;
        this.guildId = guildId;
    }

    @Override
    public final void onLoaded(GuildInfo guildInfo) {
        if (guildInfo != null && guildInfo.guildID == guildId && session != null) {
            session.rebuildGroups();
        }
    }

    @Override
    public final void onFailed() {
    }
}
