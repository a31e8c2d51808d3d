/*
 * Listener for a click on the text info panel of another user's home page; it hands the fragment
 * to the static openMyThreads helper, so the panel needs no direct reference to the page.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.TextInfoPanel;

public final class OtherHomePageTextInfoListener implements TextInfoPanel.OnContentClickListener {
    final OtherHomePageFragment fragment;

    public OtherHomePageTextInfoListener(OtherHomePageFragment otherHomePageFragment) {
        fragment = otherHomePageFragment;
    }

    @Override // cn.brivovia.sns.user.homepage.pages.TextInfoPanel.OnContentClickListener
    public final void onContentClick() {
        OtherHomePageFragment.openMyThreads(fragment);
    }
}
