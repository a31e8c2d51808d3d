/*
 * Input-check callback for the new-password field; like the repeat-field callbacks, it routes
 * rejections with their reason to showConfirmError and acceptance to hideConfirmErrorFor.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

/**
 * 新密码规则检查
 */
public final class GuildPasswordNewInputListener implements InputChecker.Callback {
    final GuildPasswordModifyFragment fragment;

    public GuildPasswordNewInputListener(GuildPasswordModifyFragment fr) {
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
