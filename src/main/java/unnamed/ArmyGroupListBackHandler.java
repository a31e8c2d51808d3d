package unnamed;

import cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment;

/**
 * Toolbar listener for the army group list: goes back, or shares using the fragment's page params
 * and items.
 */
public final class ArmyGroupListBackHandler extends BackListener {
	final ArmyGroupListFragment fragment;
	public ArmyGroupListBackHandler (ArmyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onBack() {
		this.fragment.onBackPressed();
	}

	@Override
	public final void onShare() {
		ShareHelper.getInstance().share(this.fragment.getActivity(), ArmyGroupListFragment.getToolBar(this.fragment), this.fragment.getPageParams(), this.fragment.getShareItems());
	}
}
