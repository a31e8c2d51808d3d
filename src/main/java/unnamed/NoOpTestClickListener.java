/*
 * Holds the TestPage it was created for; onClick has no statements, so the button press is
 * accepted and ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * The alarm reset button of the test page does nothing.
 */
public final class NoOpTestClickListener implements View.OnClickListener {
    final TestPage page;

    public NoOpTestClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
    }
}
