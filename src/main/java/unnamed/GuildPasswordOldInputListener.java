/*
 * Input-check callback for the original-password field: rejections show the given reason through
 * showOriginalErrorFor, and acceptance clears it with hideOriginalErrorFor on the same fragment.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

/**
 * 原始密码规则检查
 */
public final class GuildPasswordOldInputListener implements InputChecker.Callback {
    final GuildPasswordModifyFragment fragment;

    public GuildPasswordOldInputListener(GuildPasswordModifyFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onRejected(CharSequence reason) {
        GuildPasswordModifyFragment.showOriginalErrorFor(fragment, reason);
    }

    @Override
    public final void onAccepted() {
        GuildPasswordModifyFragment.hideOriginalErrorFor(fragment);
    }
}
