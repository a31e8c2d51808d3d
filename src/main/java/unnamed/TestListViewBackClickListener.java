/*
 * Click listener that calls onBackPressed on the page it was built with, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestListViewPage;

/**
 * Back button of the test list view page.
 */
public final class TestListViewBackClickListener implements View.OnClickListener {
    final TestListViewPage page;

    public TestListViewBackClickListener(TestListViewPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.onBackPressed();
    }
}
