/*
 * Web view client for a SpecialPage that, after the base error handling, loads the page's own URL
 * again with retry when some other URL failed.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;

import com.uc.webview.export.WebView;

public final class SpecialPageWebViewClient extends HomeWebViewClient {
    final SpecialPage page;

    public SpecialPageWebViewClient(SpecialPage specialPage) {
        this.page = specialPage;
    }

    @Override // com.uc.webview.export.WebViewClient, com.uc.webview.export.WebViewClientEx
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // Reloads only when the page URL is non-empty, differs from the failing URL, and its
        // offline mapping is not the web view's original URL. For example, page URL A with failing
        // URL B leads to loadUrlWithRetry(A).
        if (!TextUtils.isEmpty(SpecialPage.getPageUrl(this.page)) && SpecialPage.getPageUrl(this.page) != null && !SpecialPage.getPageUrl(this.page).equals(failingUrl) && !OfflineResourceManager.getInstance().getOfflineUrl(SpecialPage.getPageUrl(this.page)).equals(this.page.webView.getOriginalUrl())) {
            this.page.webView.loadUrlWithRetry(SpecialPage.getPageUrl(this.page), null);
        }
    }
}
