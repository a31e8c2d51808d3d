/*
 * Handles toolbar back and share clicks for the create-group fragment, and closes the keyboard
 * before leaving.
 */
package unnamed;

import cn.brivovia.guild.biz.management.armygroup.CreateArmyGroupFragment;

public final class CreateArmyGroupBackHandler extends BaseBackListener {
	final CreateArmyGroupFragment fragment;
	public CreateArmyGroupBackHandler (CreateArmyGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onBackClick() {
		// Hides the soft keyboard first, using the name field's window token, while that field is
		// still on screen.
		ToastUtil.hideSoftInput(this.fragment.getActivity(), CreateArmyGroupFragment.getGroupNameEdit(this.fragment).getWindowToken());
		this.fragment.onBackPressed();
	}

	@Override
	public final void onShareClick() {
		// The share panel is anchored to the fragment's toolbar and uses its page parameters and
		// share items.
		ShareHelper.getInstance().show(this.fragment.getActivity(), CreateArmyGroupFragment.getToolBar(this.fragment), this.fragment.getPageParams(), this.fragment.getShareItems());
	}
}
