/*
 * Click listener bound to one TestPage; every click asks that page to start ArmyGroupListFragment,
 * so the page must still be usable whenever the view is clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.armygroup.ArmyGroupListFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the army group list from the test page.
 */
public final class ArmyGroupListClickListener implements View.OnClickListener {
    final TestPage page;

    public ArmyGroupListClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(ArmyGroupListFragment.class);
    }
}
