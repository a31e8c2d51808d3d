/*
 * Input-check callback for the guild name field: a rejection shows an error built from the
 * guild_name and text_empty strings, and acceptance hides the name error.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;

import jiuyou.gx.R;

/**
 * 梯队名称输入监听
 */
public final class GuildNameInputListener implements InputChecker.Callback {
    final ApplyModifyGuildNameFragment fragment;


    public GuildNameInputListener(ApplyModifyGuildNameFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onRejected(CharSequence reason) {
        // The checker's reason is ignored; the message is always those two resources joined, read
        // from the fragment's app context.
        String str = ApplyModifyGuildNameFragment.getAppContext(fragment).getString(R.string.guild_name) +
                ApplyModifyGuildNameFragment.getAppContext(fragment).getString(R.string.text_empty);
        ApplyModifyGuildNameFragment.showNameError(fragment, str);
    }

    @Override
    public final void onAccepted() {
        ApplyModifyGuildNameFragment.hideNameErrorStatic(fragment);
    }
}
