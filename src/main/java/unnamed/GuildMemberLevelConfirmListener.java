/*
 * Confirm-dialog callback for custom member levels: it calls markDirty on the fragment and then
 * onBackPressed, so the mark is already set when the page is left.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildMemberLevelSettingFragment;

/**
 * 确认设置自定义梯队成员身份
 */
public final class GuildMemberLevelConfirmListener implements
        MessageDialog.ActionCallback {
    final GuildMemberLevelSettingFragment fragment;

    public GuildMemberLevelConfirmListener(GuildMemberLevelSettingFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onAction() {
        GuildMemberLevelSettingFragment.markDirty(fragment);
        fragment.onBackPressed();
    }
}
