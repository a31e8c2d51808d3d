/*
 * Click listener that makes the fragment load its next page, whatever view it is attached to.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment;

public final class ArmyGroupListRefreshClickListener implements View.OnClickListener {
	final ArmyGroupListFragment fragment;
	public ArmyGroupListRefreshClickListener (ArmyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view is not used.
		ArmyGroupListFragment.loadNextPage(fragment);
	}
}
