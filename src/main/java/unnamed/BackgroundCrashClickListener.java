/*
 * Click listener whose click does nothing; it only keeps the TestPage it was built with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Native crash test on a background thread; the native crash library is not in this build.
 */
public final class BackgroundCrashClickListener implements View.OnClickListener {
    final TestPage page;

    public BackgroundCrashClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The code keeps nothing of what this test entry did.
    }
}
