package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * The OOM crash entry of the test page does nothing.
 */
public final class NoOpClickListener3 implements View.OnClickListener {
    final TestPage page;

    public NoOpClickListener3(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
    }
}
