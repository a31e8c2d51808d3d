/*
 * When the guild id has loaded, stores it on the member-pick fragment through setGuildId and then
 * calls reloadMembers, so the reload sees the new id.
 */
package unnamed;

import cn.brivovia.guild.biz.management.member.pick.MemberListBaseFragment;

public final class MemberPickCallback implements GuildInfoManager.GuildIdCallback {
    final MemberListBaseFragment fragment;

    public MemberPickCallback(MemberListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGuildIdLoaded(long groupId) {
        MemberListBaseFragment.setGuildId(fragment, groupId);
        fragment.reloadMembers();
    }
}
