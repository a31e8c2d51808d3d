/*
 * On click, passes the pid that TestPage.findGamePid returns for the held page straight to
 * android.os.Process.killProcess; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Kills the test game process found by TestPage.findGamePid.
 */
public final class KillProcessClickListener implements View.OnClickListener {
    final TestPage page;

    public KillProcessClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        android.os.Process.killProcess(TestPage.findGamePid(page));
    }
}
