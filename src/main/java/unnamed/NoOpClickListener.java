/*
 * Click listener tied to a TestPage whose onClick body is empty, so pressing its button changes
 * nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * The coverage upload button of the test page does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {
    final TestPage page;

    public NoOpClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
    }
}
