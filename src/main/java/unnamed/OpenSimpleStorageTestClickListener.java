/*
 * Test page button handler that passes TestSimpleDataStorageFragment's class to the stored
 * TestPage's startFragment; the page creates the fragment, and this listener only names it.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.storage.simpledatastorage.TestSimpleDataStorageFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the simple data storage test page from the test page.
 */
public final class OpenSimpleStorageTestClickListener implements View.OnClickListener {
    final TestPage page;

    public OpenSimpleStorageTestClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(TestSimpleDataStorageFragment.class);
    }
}
