/*
 * A click switches to the "my_thread" page through AppUtils with null data and a null string; the
 * clicked view plays no part.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the my posts page from the test page.
 */
public final class ForumTestWebClickListener implements View.OnClickListener {
    final TestPage page;

    public ForumTestWebClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // Both nulls are cast so the compiler picks the overload taking a JSONObject and a String.
        AppUtils.switchToPage("my_thread", (JSONObject) null, (String) null);
    }
}
