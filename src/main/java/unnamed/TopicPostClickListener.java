/*
 * Click handler on a TestPage: each click asks the page to start TopicPostFragment by its class,
 * and no arguments are passed.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the topic post page from the test page.
 */
public final class TopicPostClickListener implements View.OnClickListener {
    final TestPage page;

    public TopicPostClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(TopicPostFragment.class);
    }
}
