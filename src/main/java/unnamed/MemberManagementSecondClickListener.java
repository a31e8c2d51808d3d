/*
 * Click handler that makes the member-management fragment reload its member list, via the static
 * reloadMembers helper on the captured fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

public final class MemberManagementSecondClickListener implements View.OnClickListener {
	final MemberManagementFragment fragment;

    public MemberManagementSecondClickListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    	MemberManagementFragment.reloadMembers(fragment);
    }
}
