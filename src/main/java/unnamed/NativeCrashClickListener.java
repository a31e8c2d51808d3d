/*
 * Click listener for a test page entry: it holds the TestPage it was made for and its onClick body
 * has no statements, so a click has no effect.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Native crash test; the native crash library is not in this build.
 */
public final class NativeCrashClickListener implements View.OnClickListener {
    final TestPage page;

    public NativeCrashClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The code keeps nothing of what this test entry did.
    }
}
