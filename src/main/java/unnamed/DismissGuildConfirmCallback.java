/*
 * Dialog action that confirms a guild dismissal: when it fires, it notifies "guild_dismiss" with
 * no bundle and then sends "guild_back_to_guild_base" through the stored GuildSettingFragment.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class DismissGuildConfirmCallback implements MessageDialog.ActionCallback {
    final GuildSettingFragment fragment;


    public DismissGuildConfirmCallback(GuildSettingFragment guildSettingFragment) {
        this.fragment = guildSettingFragment;
    }

    @Override
    public void onAction() {
        this.fragment.sendNotification("guild_dismiss", null);
        this.fragment.sendMessage("guild_back_to_guild_base");
    }
}
