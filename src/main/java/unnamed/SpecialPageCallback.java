/*
 * Header bar callbacks for a SpecialPage: back, conditional reload on a title click, a recorded
 * search click, and share anchored to the page's sub toolbar.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;

public final class SpecialPageCallback extends BaseBackListener {
    final SpecialPage page;

    public SpecialPageCallback(SpecialPage specialPage) {
        this.page = specialPage;
    }

    @Override
    public final void onBackClick() {
        this.page.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // Reloads only when refreshEmptyLayout returns true.
        if (this.page.refreshEmptyLayout()) {
            this.page.reloadPage();
        }
    }

    @Override
    public final void onSearchClick() {
        super.onSearchClick();
        // The stat key is recorded after the base search handling runs.
        StatManager.getInstance().recordStatKey("btn_newsearch`lby``");
    }

    @Override
    public final void onShareClick() {
        ShareHelper.getInstance().show(this.page.getActivity(), SpecialPage.getSubToolBar(this.page), this.page.getPageParams(), this.page.getShareItems());
    }
}
