/*
 * Click handler that asks the member-management fragment to load its next page of members through
 * the static loadNextPage helper.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

public final class MemberManagementFirstClickListener implements View.OnClickListener {
    final MemberManagementFragment fragment;

    public MemberManagementFirstClickListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    	MemberManagementFragment.loadNextPage(fragment);
    }
}
