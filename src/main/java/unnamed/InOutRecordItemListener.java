/*
 * Callback that stores the guild id on the in/out record fragment once it has been loaded, using
 * the fragment's static setGuildId helper.
 */
package unnamed;

import cn.brivovia.guild.biz.management.member.InOutRecordFragment;

public final class InOutRecordItemListener implements GuildInfoManager.GuildIdCallback {
    final InOutRecordFragment fragment;

    public InOutRecordItemListener(InOutRecordFragment inOutRecordFragment) {
        this.fragment = inOutRecordFragment;
    }

    @Override
    public final void onGuildIdLoaded(long guildId) {
    	InOutRecordFragment.setGuildId(fragment, guildId);
    }
}
