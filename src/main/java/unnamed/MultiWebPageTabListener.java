package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;
import cn.brivovia.library.uilib.generic.TabLayout;

/**
 * Switches tabs in the web page when the user selects one.
 */
public final class MultiWebPageTabListener implements TabLayout.OnTabSelectedListener {
    final AbstractMultiWebPage page;

    public MultiWebPageTabListener(AbstractMultiWebPage multiWebPage) {
        this.page = multiWebPage;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int index = tab.position;
        // When selectTab returns false and the tab has a web view, the view is nudged to y=4. The
        // index must be inside pages.
        if (!this.page.selectTab(index, false) && this.page.pages[index].webView != null) {
            this.page.pages[index].webView.getCoreView().scrollTo(0, 4);
        }
        // Sends the web view a tab_switch event before the page marks the tab as selected.
        JSBridgeDispatcher.sendEvent(this.page.pages[index].webView, "tab_switch", null);
        this.page.selectTab(index);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
