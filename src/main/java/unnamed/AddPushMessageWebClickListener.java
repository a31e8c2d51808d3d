/*
 * A click handler for a test-page entry: it holds the TestPage it was built with, and its onClick
 * takes no action.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * The add common notification entry of the test page.
 */
public final class AddPushMessageWebClickListener implements View.OnClickListener {
    final TestPage page;

    public AddPushMessageWebClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The code keeps nothing of what this test entry did.
    }
}
