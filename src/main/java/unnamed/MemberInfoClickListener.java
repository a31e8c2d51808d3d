package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;

public final class MemberInfoClickListener implements View.OnClickListener {
    final GroupMemberInfoFragment fragment;

    public MemberInfoClickListener(GroupMemberInfoFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onClick(View view) {
        // The retry click reloads member info and also refreshes the follow status.
        GroupMemberInfoFragment.reloadMemberInfo(fragment);
        GroupMemberInfoFragment.getStatsHelper(fragment).refreshStatus();
    }
}
