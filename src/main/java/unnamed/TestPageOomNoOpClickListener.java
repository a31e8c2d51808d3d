/*
 * Holds a TestPage reference, but a click runs an empty body and changes nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * The OOM crash entry of the test page does nothing.
 */
public final class TestPageOomNoOpClickListener implements View.OnClickListener {
    final TestPage page;

    public TestPageOomNoOpClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
    }
}
