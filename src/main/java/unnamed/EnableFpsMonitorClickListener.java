/*
 * Click listener built with a TestPage for one of its entries; onClick has an empty body, so a tap
 * leaves all state unchanged.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * The FPS monitor switch-on entry of the test page; no FPS monitor is left in the code.
 */
public final class EnableFpsMonitorClickListener implements View.OnClickListener {
    final TestPage page;

    public EnableFpsMonitorClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The code keeps nothing of what this test entry did.
    }
}
