/*
 * Runnable that, when run, calls ToastUtil.showSoftInput with the guild password fragment's
 * application and its password input, both reached through static accessors on the fragment.
 */
package unnamed;

import cn.brivovia.guild.biz.management.guildpassword.GuildSetPasswordFragment;

public final class GuildPasswordToastTask implements Runnable {
    final GuildSetPasswordFragment fragment;

    public GuildPasswordToastTask(GuildSetPasswordFragment guildsetpasswordfragment) {
        fragment = guildsetpasswordfragment;
    }

    @Override
    public final void run() {
        ToastUtil.showSoftInput(GuildSetPasswordFragment.getClientApplication(fragment),
                GuildSetPasswordFragment.getPasswordInput(fragment));
    }
}
