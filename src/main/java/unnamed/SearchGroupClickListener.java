/*
 * Click handler bound to a test page; each click asks the page to start the group search fragment
 * class, with no arguments passed.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.SearchGroupFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the group search page from the test page.
 */
public final class SearchGroupClickListener implements View.OnClickListener {
    final TestPage page;

    public SearchGroupClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(SearchGroupFragment.class);
    }
}
