/*
 * Dialog dismiss listener tied to a GuildSettingFragment; its onDismiss does nothing, so attaching
 * it has no effect when a dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class GuildSettingDismissListener implements DialogInterface.OnDismissListener {
    final GuildSettingFragment fragment;

    public GuildSettingDismissListener(GuildSettingFragment guildSettingFragment) {
        this.fragment = guildSettingFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
