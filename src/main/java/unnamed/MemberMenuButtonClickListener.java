/*
 * Click handler that toggles the fragment's catalog menu, anchored on the fragment's item header
 * view and passing the clicked view along.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

public final class MemberMenuButtonClickListener implements View.OnClickListener {
	final MemberManagementFragment fragment;

    public MemberMenuButtonClickListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    	fragment.toggleCatalogMenu(MemberManagementFragment.getItemHeaderView(fragment), v);
    }
}
