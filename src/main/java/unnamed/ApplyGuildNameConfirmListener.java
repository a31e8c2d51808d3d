/*
 * Confirm-dialog callback for the guild name change screen: the static submitRename of the
 * fragment class runs with the held fragment, and only when the dialog's action fires.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;

/**
 * 申请修改公会名称确认按钮监听
 */
public final class ApplyGuildNameConfirmListener implements MessageDialog.ActionCallback {

    final ApplyModifyGuildNameFragment fragment;

    public ApplyGuildNameConfirmListener(ApplyModifyGuildNameFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onAction() {
        ApplyModifyGuildNameFragment.submitRename(fragment);
    }
}
