/*
 * Test-page button handler that opens the group member list screen through the page's
 * startFragment, passing no Bundle.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupMemberListFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the group member list from the test page.
 */
public final class GroupMemberListClickListener implements View.OnClickListener {
    /**
     * Page that hosts the button and performs the navigation.
     */
    final TestPage page;

    public GroupMemberListClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(GroupMemberListFragment.class);
    }
}
