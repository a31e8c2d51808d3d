/*
 * Handles a click by switching to the guild_home page at /guild/home.html with no parameters; the
 * stored page is not used for this.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the guild home web page from the test page.
 */
public final class GhWebClickListener implements View.OnClickListener {
    final TestPage page;

    public GhWebClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.switchToPage("guild_home", (JSONObject) null, "/guild/home.html");
    }
}
