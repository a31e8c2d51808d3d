package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.CreateGroupFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the create group page from the test page.
 */
public final class CreateGroupPageClickListener implements View.OnClickListener {
    final TestPage page;

    public CreateGroupPageClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(CreateGroupFragment.class);
    }
}
