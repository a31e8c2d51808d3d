/*
 * Input-check callback for the repeated new-password field: a rejection passes the checker's
 * reason to showConfirmError, and acceptance calls hideConfirmErrorFor, both on the held fragment.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

/**
 * 重新输入新密码规则检查
 */
public final class GuildPasswordConfirmInputListener
        implements InputChecker.Callback {
    final GuildPasswordModifyFragment fragment;

    public GuildPasswordConfirmInputListener(GuildPasswordModifyFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onRejected(CharSequence reason) {
        GuildPasswordModifyFragment.showConfirmError(fragment, reason);
    }

    @Override
    public final void onAccepted() {
        GuildPasswordModifyFragment.hideConfirmErrorFor(fragment);

    }
}
