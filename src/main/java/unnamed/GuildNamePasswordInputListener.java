/*
 * Input check callback for the password field on the guild rename request screen. A rejection
 * shows the password error text through the fragment, and acceptance hides it.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;

import jiuyou.gx.R;

/**
 * 密码输入监听
 */
public final class GuildNamePasswordInputListener implements InputChecker.Callback {
    final ApplyModifyGuildNameFragment fragment;


    public GuildNamePasswordInputListener(ApplyModifyGuildNameFragment fr) {
        fragment = fr;
    }

    /**
     * The reason is ignored; the fixed zero-length password message is always shown.
     */
    @Override
    public final void onRejected(CharSequence reason) {
        // The text is looked up through the fragment's app context on each rejection.
        ApplyModifyGuildNameFragment.showPasswordError(fragment, ApplyModifyGuildNameFragment.getAppContext(fragment).getString(R.string.password_len_0));
    }

    @Override
    public final void onAccepted() {
        ApplyModifyGuildNameFragment.hidePasswordErrorStatic(fragment);
    }
}
