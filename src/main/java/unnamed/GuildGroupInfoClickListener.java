/*
 * Test-page button handler that opens the guild group info screen, with no arguments, through the
 * page's startFragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GuildGroupInfoFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the guild group info page from the test page.
 */
public final class GuildGroupInfoClickListener implements View.OnClickListener {
    /**
     * Page that hosts the button and starts the fragment.
     */
    final TestPage page;

    public GuildGroupInfoClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(GuildGroupInfoFragment.class);
    }
}
