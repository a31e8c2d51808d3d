/*
 * Test-page click handler that asks the page to start the guild SettleGameFragment, with no
 * arguments for the new fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the guild settle-game page from the test page.
 */
public final class SettleGameClickListener implements View.OnClickListener {
    final TestPage page;

    public SettleGameClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(SettleGameFragment.class);
    }
}
