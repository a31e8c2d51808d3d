/*
 * Keeps the test page passed in at construction; its click handler has an empty body, so a click
 * changes nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * The FPS monitor switch-off entry of the test page; no FPS monitor is left in the code.
 */
public final class FpsMonitorSwitchClickListener implements View.OnClickListener {
    final TestPage page;

    public FpsMonitorSwitchClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The code keeps nothing of what this test entry did.
    }
}
