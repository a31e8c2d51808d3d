/*
 * This click listener on the test page calls AccountManager.logout with the page's activity and
 * null for the callback. No LogoutCallback is given, so this listener learns nothing about when
 * the logout ends.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Logs the current account out from the test page.
 */
public final class LogoutClickListener implements View.OnClickListener {
    final TestPage page;

    public LogoutClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AccountManager.getInstance().logout(page.getActivity(), null);
    }
}
