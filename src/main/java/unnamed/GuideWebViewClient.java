/*
 * Web view client for guide pages that logs a load failure with its URL and description. It then
 * leaves the guide for the main screen through the fragment's static enterMainTask.
 */
package unnamed;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;

/**
 * Client of a guide web page (a local HTML file): when the page can't be loaded, the guide is left
 * for home instead of showing an error page.
 */
public final class GuideWebViewClient extends WebViewClient {
    final RemoteSplashFragment fragment;

    public GuideWebViewClient(RemoteSplashFragment remoteSplashFragment) {
        this.fragment = remoteSplashFragment;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.debug("Splash# guide page failed: %s %s", new Object[]{failingUrl, description});
        // Each reported error calls enterMainTask again. The errorCode is not logged.
        RemoteSplashFragment.enterMainTask(this.fragment);
    }
}
