/*
 * Input-check callback for the repeated password: rejections send the reason to showConfirmError
 * and acceptance calls hideConfirmErrorFor, the same calls the confirm-field callback makes.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

/**
 * 重复密码规则检查
 */
public final class GuildPasswordRepeatInputListener
        implements InputChecker.Callback {
    final GuildPasswordModifyFragment fragment;

    public GuildPasswordRepeatInputListener(GuildPasswordModifyFragment fr) {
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
