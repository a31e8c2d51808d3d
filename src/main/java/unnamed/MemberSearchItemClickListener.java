/*
 * Handles taps on member search results. In selection mode the tapped member's name and ucid
 * become the fragment's result and the page pops. Otherwise the member's business card opens, with
 * the page's groupId passed through. position indexes the fragment's member list directly, so it
 * must be within the list's bounds.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.MemberSearchFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/**
 * 监听列表点击事件
 */
public final class MemberSearchItemClickListener implements ExpandableItemActionListener {
    final MemberSearchFragment fragment;

    public MemberSearchItemClickListener(MemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        // Selection mode returns early, so the business card never opens while a member is being
        // picked.
        if (MemberSearchFragment.isSelectedMode(this.fragment)) {
            String userName = ((GuildMemberInfo) MemberSearchFragment.getMembers(this.fragment).get(position)).userName;
            long ucId = ((GuildMemberInfo) MemberSearchFragment.getMembers(this.fragment).get(position)).ucId;
            Bundle bundle = new Bundle();
            // The result keys are user_name and uc_id, not the ucid key used for the business
            // card; callers reading the result must use these keys.
            bundle.putString("user_name", userName);
            bundle.putLong("uc_id", ucId);
            this.fragment.setResultBundle(bundle);
            this.fragment.popIfForeground();
            return;
        }
        Bundle cardArgs = new Bundle();
        cardArgs.putLong("ucid", ((GuildMemberInfo) MemberSearchFragment.getMembers(this.fragment).get(position)).ucId);
        // groupId is read from the fragment's own arguments; Bundle.getLong gives 0 if it was
        // never supplied.
        cardArgs.putLong("groupId", this.fragment.getBundleArguments().getLong("groupId"));
        FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), cardArgs);
    }
}
