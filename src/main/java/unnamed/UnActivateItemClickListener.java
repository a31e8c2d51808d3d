/*
 * Opens the business card of a tapped member on the unactivated-members page, passing the member's
 * ucid and the page's groupId.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.MemberUnActivateFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/**
 * 监听列表项点击事件，传递参数给详情页
 */
public final class UnActivateItemClickListener implements ExpandableItemActionListener {
    final MemberUnActivateFragment fragment;

    public UnActivateItemClickListener(MemberUnActivateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        // A null member list makes the tap do nothing; otherwise position is used as a direct
        // index, so it must be within range.
        if (MemberUnActivateFragment.getMemberList(this.fragment) != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", ((GuildMemberInfo) MemberUnActivateFragment.getMemberList(this.fragment).get(position)).ucId);
            // groupId comes from the page's arguments and is 0 if the page was opened without it.
            bundle.putLong("groupId", this.fragment.getBundleArguments().getLong("groupId"));
            GuildBusinessCardFragment.class.getName();
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        }
    }
}
