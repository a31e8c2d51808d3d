/*
 * Test-page button handler that opens the guild trumpet screen with no arguments.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the guild trumpet page from the test page.
 */
public final class GuildTrumpetClickListener implements View.OnClickListener {
    /**
     * Page that hosts the button and starts the fragment.
     */
    final TestPage page;

    public GuildTrumpetClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(GuildTrumpetFragment.class);
    }
}
