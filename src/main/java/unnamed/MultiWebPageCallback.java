/*
 * Header bar callbacks for a multi-tab web page: back goes to the page's back handling, a title
 * click reloads only when canReload allows it, search uses the base listener, and share opens the
 * share helper anchored to the page's sub toolbar.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;

public final class MultiWebPageCallback extends BaseBackListener {
    final AbstractMultiWebPage page;

    public MultiWebPageCallback(AbstractMultiWebPage multiWebPage) {
        this.page = multiWebPage;
    }

    @Override
    public final void onBackClick() {
        this.page.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        if (this.page.canReload()) {
            this.page.reloadPage();
        }
    }

    @Override
    public final void onSearchClick() {
        super.onSearchClick();
    }

    @Override
    public final void onShareClick() {
        ShareHelper.getInstance().show(this.page.getActivity(), this.page.subToolBar, this.page.getPageParams(), this.page.getShareItems());
    }
}
