/*
 * Back-bar listener for the guild name change application screen: a back click goes straight to
 * the fragment's onBackPressed, and no other bar event is handled.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;

/**
 * 申请修改公会名称返回监听
 */
public final class ApplyGuildNameBackHandler extends BaseBackListener {
    final ApplyModifyGuildNameFragment fragment;

    public ApplyGuildNameBackHandler(ApplyModifyGuildNameFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
