/*
 * Click listener that keeps a TestPage reference but has an empty onClick body, so a tap has no
 * effect.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * The jump entry of the test page.
 */
public final class SubmitTextClickListener implements View.OnClickListener {
    final TestPage page;

    public SubmitTextClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The code keeps nothing of what this test entry did.
    }
}
