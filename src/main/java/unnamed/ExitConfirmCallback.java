/*
 * Dialog action callback whose only effect, when its action fires, is to call
 * GuildPositionSettingFragment.submit for the held fragment.
 */
package unnamed;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;

public final class ExitConfirmCallback implements MessageDialog.ActionCallback {
    final GuildPositionSettingFragment fragment;

    public ExitConfirmCallback(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        GuildPositionSettingFragment.submit(this.fragment);
    }
}
