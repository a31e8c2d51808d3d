/*
 * On the submit dialog's action, records a detail_chat stat event tagged with 40010009, then
 * starts loadGuildInfo on the fragment; the stat is logged before the load begins.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;

/**
 * 提交验证按钮点击监听
 */
public final class GuildFindPasswordConfirmListener
        implements MessageDialog.ActionCallback {
    final GuildFindPasswordFragment fragment;

    public GuildFindPasswordConfirmListener(GuildFindPasswordFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onAction() {
        StatManager.getInstance().recordEventFull("detail_chat", "xgglmm_wjmm", "sl",
                "40010009");
        GuildFindPasswordFragment.loadGuildInfo(fragment);
    }
}
