/*
 * A click listener for the test page that stores the page reference but does nothing when clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * The message center web page entry of the test page.
 */
public final class MessageIndexWebClickListener implements View.OnClickListener {
    final TestPage page;

    public MessageIndexWebClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The code keeps nothing of what this test entry did.
    }
}
