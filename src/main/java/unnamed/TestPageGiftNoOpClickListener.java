/*
 * Holds a TestPage reference, but its onClick body is empty and reads nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * The gift interface entry of the test page does nothing.
 */
public final class TestPageGiftNoOpClickListener implements View.OnClickListener {
    final TestPage page;

    public TestPageGiftNoOpClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
    }
}
