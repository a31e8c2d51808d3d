/*
 * Toolbar callbacks for a SpecialDownloadPage. Back goes to the page's own back handling. Share
 * opens the share panel with the page's toolbar, params and share items. A title click reloads the
 * page only when refreshEmptyLayout returns true. Search keeps the base behavior and then records
 * a statistic key.
 */
package unnamed;

import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;

public final class SpecialDownloadActions extends BaseBackListener {
    final SpecialDownloadPage page;

    public SpecialDownloadActions(SpecialDownloadPage page) {
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        this.page.onBackPressed();
    }

    @Override
    public final void onShareClick() {
        ShareHelper.getInstance().show(this.page.getActivity(), SpecialDownloadPage.getSubToolBar(this.page), this.page.getPageParams(), this.page.getShareItems());
    }

    @Override
    public final void onTitleClick() {
        // Back to the top only when the page is scrolled away from it.
        if (this.page.refreshEmptyLayout()) {
            // When refreshEmptyLayout returns false, the title click does nothing.
            this.page.reloadPage();
        }

    }

    @Override
    public final void onSearchClick() {
        // The base search action runs before the click is counted.
        super.onSearchClick();
        StatManager.getInstance().recordStatKey("btn_newsearch`lby``");
    }
}
