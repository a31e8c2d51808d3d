/*
 * Passes a page's lock request to the pager of the fragment that owns the web view, whether that
 * owner is a BaseTabFragment or a RemoteSplashFragment.
 */
package unnamed;

import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

public final class ViewVisibleRunnable implements Runnable {
    final WebView webView;
    final boolean visible;

    public ViewVisibleRunnable(WebView webView, boolean visible) {
        this.webView = webView;
        this.visible = visible;
    }

    /** visible carries the page's isDisable flag: true locks the owner's pager against swiping. */
    @Override // java.lang.Runnable
    public final void run() {
        // An owner of any other type, or a null ownerFragment, fails both instanceof tests, and
        // the run does nothing. A matching fragment whose viewPager is null is skipped too.
        if (((WebViewEx) this.webView).ownerFragment instanceof BaseTabFragment) {
            BaseTabFragment fragment = (BaseTabFragment) ((WebViewEx) this.webView).ownerFragment;
            boolean visible = this.visible;
            if (fragment.viewPager != null) {
                fragment.viewPager.setLocked(visible);
            }
        } else if (((WebViewEx) this.webView).ownerFragment instanceof RemoteSplashFragment) {
            RemoteSplashFragment fragment = (RemoteSplashFragment) ((WebViewEx) this.webView).ownerFragment;
            boolean visible = this.visible;
            if (fragment.viewPager != null) {
                fragment.viewPager.setLocked(visible);
            }
        }
    }
}
