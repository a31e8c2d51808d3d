/*
 * Dialog action callback that keeps a GuildSettingFragment reference and does no work when its
 * action fires.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class EmptyConfirmCallback implements MessageDialog.ActionCallback {
    final GuildSettingFragment fragment;

    public EmptyConfirmCallback(GuildSettingFragment guildSettingFragment) {
        this.fragment = guildSettingFragment;
    }

    @Override
    public void onAction() {
    }
}
