/*
 * Click listener that makes the test list fragment request its group list, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.armygroup.TestArmyGroupListFragment;

public final class TestArmyGroupClickListener implements View.OnClickListener {
	final TestArmyGroupListFragment fragment;
	public TestArmyGroupClickListener (TestArmyGroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		TestArmyGroupListFragment.requestGroupList(this.fragment);
	}
}
