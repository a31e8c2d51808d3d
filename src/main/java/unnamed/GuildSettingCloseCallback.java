/*
 * Dialog action that, when it fires, asks GuildSettingFragment to show its dismiss dialog for the
 * stored fragment, so one dialog leads into the next.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class GuildSettingCloseCallback implements MessageDialog.ActionCallback {
    final GuildSettingFragment fragment;

    public GuildSettingCloseCallback(GuildSettingFragment guildSettingFragment) {
        this.fragment = guildSettingFragment;
    }

    @Override
    public void onAction() {
        GuildSettingFragment.showDismissDialog(this.fragment);
    }
}
