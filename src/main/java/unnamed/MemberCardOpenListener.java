/*
 * Opens the business card of a tapped member in the member list. It looks up the member's ucId by
 * row position and records a statistics event that differs for the signed-in user and for others.
 * It then starts GuildBusinessCardFragment with the ucid and the fragment's groupId argument, and
 * hides the keyboard of the search box.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/**
 * Desc: 打开成员名片
 */
public final class MemberCardOpenListener implements ExpandableItemActionListener {

    final MemberManagementFragment fragment;

    public MemberCardOpenListener(MemberManagementFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        long ucId = ((GuildMemberInfo) MemberManagementFragment.getCommonUserList(fragment).get(position)).ucId;
        AccountState.getInstance().getAccountInfo();
        // Comparing with the session ucid picks pg_myguildcard for one's own card and pg_guildcard
        // for anyone else; the guild id is sent as a string.
        if (ucId == UserSession.getUcid()) {
            StatManager.getInstance().recordEventFull("pg_myguildcard", "ghcylb_all",
                    MemberManagementFragment.getGuildId(fragment) + "", "");
        } else {
            StatManager.getInstance().recordEventFull("pg_guildcard", "ghcylb_all", MemberManagementFragment.getGuildId(fragment) + "", "");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", ((GuildMemberInfo) MemberManagementFragment.getCommonUserList(fragment).get(position)).ucId);
        // groupId comes from the fragment's arguments; if it was never set, Bundle.getLong yields
        // 0.
        bundle.putLong("groupId", fragment.getBundleArguments().getLong("groupId"));
        FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        ToastUtil.hideKeyboard(MemberManagementFragment.getClientApplication(fragment), MemberManagementFragment.getSearchEdit(fragment).getWindowToken());
    }
}
