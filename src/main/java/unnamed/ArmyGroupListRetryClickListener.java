/*
 * Click listener bound to one ArmyGroupListFragment; every click passes that same fragment to the
 * static checkPrivilegeOf, so each tap runs the check again for it.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment;

/**
 * On click, passes the fragment to ArmyGroupListFragment.checkPrivilegeOf.
 */
public final class ArmyGroupListRetryClickListener implements View.OnClickListener {
	final ArmyGroupListFragment fragment;
	public ArmyGroupListRetryClickListener (ArmyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ArmyGroupListFragment.checkPrivilegeOf(fragment);
	}
}
