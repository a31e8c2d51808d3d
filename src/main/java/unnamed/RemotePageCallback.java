/*
 * Header bar callbacks for a RemotePage that handle back navigation, reloads and forced refreshes.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;

public final class RemotePageCallback extends BaseBackListener {
    final RemotePage page;

    public RemotePageCallback(RemotePage remotePage) {
        this.page = remotePage;
    }

    @Override
    public final void onBackClick() {
        // Back first steps back through web history; the page handles back itself only when there
        // is no web view or no history.
        if (this.page.webView == null || !this.page.webView.canGoBack()) {
            this.page.onBackPressed();
        } else {
            this.page.webView.goBack();
        }
    }

    @Override
    public final void onTitleClick() {
        this.page.reloadPage();
    }

    /**
     * Forced refresh: clears the error flag and the web view cache, and shows loading before the
     * reload starts.
     */
    @Override
    public final void onIconRightClick() {
        RemotePage.setLoadError(this.page, false);
        this.page.webView.clearCache(true);
        RemotePage.showLoading(this.page);
        this.page.webView.reload();
    }
}
