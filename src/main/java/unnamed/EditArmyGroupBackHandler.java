/*
 * Routes toolbar back and share clicks to an EditArmyGroupFragment.
 */
package unnamed;

import cn.brivovia.guild.biz.management.armygroup.EditArmyGroupFragment;

public final class EditArmyGroupBackHandler extends BaseBackListener {
	final EditArmyGroupFragment fragment;
	public EditArmyGroupBackHandler (EditArmyGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onBackClick() {
		// Back navigation is left entirely to the fragment's own onBackPressed.
		this.fragment.onBackPressed();
	}

	@Override
	public final void onShareClick() {
		// Opens the share panel against the fragment's toolbar, using the fragment's page
		// parameters and share items.
		ShareHelper.getInstance().show(this.fragment.getActivity(), EditArmyGroupFragment.getToolBar(this.fragment), this.fragment.getPageParams(), this.fragment.getShareItems());
	}
}
