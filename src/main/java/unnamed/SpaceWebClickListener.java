/*
 * Click handler that opens the home page for whichever ucid UserSession holds when the click
 * happens.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the user's own home page from the test page.
 */
public final class SpaceWebClickListener implements View.OnClickListener {
    final TestPage page;

    public SpaceWebClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The ucid is read on each click, so a change of logged-in user is picked up without
        // rebuilding the listener.
        ActivityRouter.openHomePage(UserSession.getUcid(), -1, null, null);
    }
}
