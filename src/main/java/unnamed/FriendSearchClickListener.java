/*
 * A click asks the stored test page to start the friend search fragment by its class; the clicked
 * view plays no part.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.friend.fragment.FriendSearchNewFriendFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the friend search page from the test page.
 */
public final class FriendSearchClickListener implements View.OnClickListener {
    final TestPage page;

    public FriendSearchClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(FriendSearchNewFriendFragment.class);
    }
}
