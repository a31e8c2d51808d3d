/*
 * Adapts a guild-info reply into a guild id and type pair for a GuildTypeCallback. A null callback
 * receives nothing.
 */
package unnamed;

import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;

final class GuildTypeRequestCallback implements GuildInfoManager.GuildInfoCallback {
    final GuildInfoManager manager;
    final GuildInfoManager.GuildTypeCallback callback;

    GuildTypeRequestCallback(GuildInfoManager manager, GuildInfoManager.GuildTypeCallback callback) {
    	this.manager = manager;
    	this.callback = callback;

    }

    @Override
    public final void onFailed() {
        if (callback != null) {
            // On failure it reports the manager's cached id and type, each -1 unless it has been
            // loaded since the last reset.
            callback.onLoaded(manager.guildId, manager.guildType);
        }

    }

    @Override
    public final void onLoaded(GuildInfo guildInfo) {
        if (callback != null) {
            callback.onLoaded(guildInfo.guildID, guildInfo.guildType);
        }
    }
}
