/*
 * Handles a click by opening GroupInfoFragment through the stored test page's startFragment, with
 * no arguments.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the group info page from the test page.
 */
public final class GroupInfoClickListener implements View.OnClickListener {
    final TestPage page;

    public GroupInfoClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(GroupInfoFragment.class);
    }
}
