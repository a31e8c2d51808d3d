/*
 * Click listener holding a TestInfoPage whose onClick body is empty, so a tap on a row changes
 * nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestInfoPage;

/**
 * A tapped row of the test info page.
 */
public final class TestInfoPageClickListener implements View.OnClickListener {
    final TestInfoPage page;

    public TestInfoPageClickListener(TestInfoPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The code keeps nothing of what a tap on a row did.
    }
}
