/*
 * Decides for each navigation whether the web view loads the URL itself, by returning
 * UrlRouter.handleUrl's answer for the new URL and the page currently shown.
 */
package unnamed;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * Client of the app's own pages: a link the app knows (a game, an article, a gift ...) opens the app's native
 * page through UrlRouter; any other link loads in the same web view.
 */
public class HomeWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // By the WebViewClient contract, returning true keeps the view from loading the URL.
        return UrlRouter.handleUrl(url, view.getUrl());
    }
}
