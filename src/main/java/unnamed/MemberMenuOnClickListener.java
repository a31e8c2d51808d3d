/*
 * Click handler that toggles the fragment's catalog menu against the anchor view supplied at
 * construction, passing the clicked view as the second argument.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

public final class MemberMenuOnClickListener implements View.OnClickListener {
	final MemberManagementFragment fragment;
    final View anchorView;

    public MemberMenuOnClickListener(MemberManagementFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchorView = anchor;
    }

    @Override
    public final void onClick(View v) {
    	fragment.toggleCatalogMenu(anchorView, v);
    }
}
