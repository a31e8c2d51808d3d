/*
 * Adapts a guild-info reply into a guild-id reply. A null target callback is allowed and receives
 * nothing.
 */
package unnamed;

import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;

final class GuildIdRequestCallback implements GuildInfoManager.GuildInfoCallback {
    final GuildInfoManager manager;
    final GuildInfoManager.GuildIdCallback callback;

    GuildIdRequestCallback(GuildInfoManager manager, GuildInfoManager.GuildIdCallback callback) {
    	this.manager = manager;
    	this.callback = callback;

    }

    @Override
    public final void onFailed() {
        if (callback != null) {
            // On failure the manager's cached guildId is reported instead. It is -1 when nothing
            // has been loaded since the last reset.
            callback.onGuildIdLoaded(manager.guildId);
        }

    }

    @Override
    public final void onLoaded(GuildInfo guildInfo) {
        if (callback != null) {
            callback.onGuildIdLoaded(guildInfo.guildID);
        }
    }
}
