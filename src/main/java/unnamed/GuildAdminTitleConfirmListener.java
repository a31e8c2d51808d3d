/*
 * Confirm-dialog callback for the admin title screen: on confirm it first marks the fragment's
 * title as edited, then leaves the page through onBackPressed.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildAdminTitleSettingFragment;

/**
 * 确认修改管理员名称
 */
public final class GuildAdminTitleConfirmListener
        implements MessageDialog.ActionCallback {

    final GuildAdminTitleSettingFragment fragment;

    public GuildAdminTitleConfirmListener(GuildAdminTitleSettingFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onAction() {
        GuildAdminTitleSettingFragment.markTitleEdited(fragment);
        fragment.onBackPressed();
    }
}
