/*
 * This click listener asks the test page to start MainGroupFragment, passing the fragment class
 * rather than an instance. The clicked view is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.MainGroupFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the main group page from the test page.
 */
public final class MainGroupClickListener implements View.OnClickListener {
    final TestPage page;

    public MainGroupClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(MainGroupFragment.class);
    }
}
