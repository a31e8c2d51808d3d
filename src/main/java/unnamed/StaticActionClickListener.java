/*
 * Forwards every click to TestPage's static crashNow; the page held by this listener is not passed
 * along.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Java crash test: throws a NullPointerException on the main thread.
 */
public final class StaticActionClickListener implements View.OnClickListener {
    final TestPage page;

    public StaticActionClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        TestPage.crashNow();
    }
}
