/*
 * Confirm callback for the no-reserved-phone hint dialog; onConfirm has an empty body, so
 * confirming runs no code of its own here.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildFindPasswordFragment;

/**
 * 提示无预留手机号调用客服的确定按钮监听
 */
public final class GuildFindPasswordEmptyListener
        implements MessageDialog.ConfirmCallback {
    final GuildFindPasswordFragment fragment;

    public GuildFindPasswordEmptyListener(GuildFindPasswordFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onConfirm() {
    }
}
