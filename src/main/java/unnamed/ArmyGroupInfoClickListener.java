/*
 * On click, it asks the TestPage it was built with to start ArmyGroupInfoFragment, passing the
 * fragment class and no arguments.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the army group info page from the test page.
 */
public final class ArmyGroupInfoClickListener implements View.OnClickListener {
    final TestPage page;

    public ArmyGroupInfoClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(ArmyGroupInfoFragment.class);
    }
}
