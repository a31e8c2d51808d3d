/*
 * Once the guild id is known, starts a SetMemberNicknamePrefixOperation for that id and the stored
 * prefix. Its GuildPrefixModifyCallback reads this listener's fragment and prefix.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildEditPrefixFragment;

public final class GuildPrefixSelectListener implements GuildInfoManager.GuildIdCallback {
    final GuildEditPrefixFragment fragment;
    final String prefix;

    public GuildPrefixSelectListener(GuildEditPrefixFragment fragment, String prefix) {
        this.fragment = fragment;
        this.prefix = prefix;
    }

    @Override
    public final void onGuildIdLoaded(long guildId) {
        new SetMemberNicknamePrefixOperation(guildId, prefix).executeWithCallback(new GuildPrefixModifyCallback(this));
    }
}
