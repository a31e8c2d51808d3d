/*
 * Test-page button handler that opens the guild notice screen with no arguments.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the guild notice page from the test page.
 */
public final class GuildNoticeClickListener implements View.OnClickListener {
    /**
     * Page that hosts the button and starts the fragment.
     */
    final TestPage page;

    public GuildNoticeClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(GuildNoticeFragment.class);
    }
}
