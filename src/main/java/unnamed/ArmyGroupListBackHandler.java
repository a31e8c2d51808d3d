/*
 * Routes toolbar back and share clicks to an ArmyGroupListFragment.
 */
package unnamed;

import cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment;

public final class ArmyGroupListBackHandler extends BaseBackListener {
	final ArmyGroupListFragment fragment;
	public ArmyGroupListBackHandler (ArmyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onBackClick() {
		// Back navigation is left entirely to the fragment's own onBackPressed.
		this.fragment.onBackPressed();
	}

	@Override
	public final void onShareClick() {
		// Opens the share panel against the fragment's toolbar, using the page parameters and
		// share items that the fragment supplies.
		ShareHelper.getInstance().show(this.fragment.getActivity(), ArmyGroupListFragment.getToolBar(this.fragment), this.fragment.getPageParams(), this.fragment.getShareItems());
	}
}
