/*
 * Click listener that makes the edit fragment reload its group information, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.armygroup.EditArmyGroupFragment;

public final class EditArmyGroupClickListener implements View.OnClickListener {
	final EditArmyGroupFragment fragment;
	public EditArmyGroupClickListener (EditArmyGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		EditArmyGroupFragment.reloadGroupInfo(this.fragment);
	}
}
