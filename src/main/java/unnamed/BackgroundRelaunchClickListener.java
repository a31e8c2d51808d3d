/*
 * Each click starts a new plain thread that calls TestPage.crashNow, so the crash happens off the
 * main thread; the stored page is not read.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Java crash test on a background thread.
 */
public final class BackgroundRelaunchClickListener implements View.OnClickListener {
    final TestPage page;

    public BackgroundRelaunchClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TestPage.crashNow();
            }
        }).start();
    }
}
