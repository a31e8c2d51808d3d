/*
 * Test page button handler that opens GuildBusinessCardFragment through the TestPage given at
 * construction, using the page's own startFragment navigation.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the guild business card page from the test page.
 */
public final class OpenGuildBusinessCardClickListener implements View.OnClickListener {
    final TestPage page;

    public OpenGuildBusinessCardClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(GuildBusinessCardFragment.class);
    }
}
