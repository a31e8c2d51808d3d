/*
 * Holds one WebViewEx that subclasses create, and decides what back does with it. A view with a
 * pending load gets a "key_event_back" bridge event; otherwise its history is stepped back, with a
 * reload if that throws. On stop the view's drawing cache is dropped, and on destroy its core is
 * torn down after the parent's own teardown.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;

import cn.brivovia.library.component.browser.WebViewEx;

import unnamed.Checker;
import unnamed.JSBridgeDispatcher;
import unnamed.Logger;

/**
 * Base class for web page
 */
public class SingleWebPageFragment extends BaseWebPageFragment implements Checker {

    /**
     * WebView instance
     */
    public WebViewEx webView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final void release() {

    }

    @Override
    public boolean goBack() {
        if (webView != null && webView.pendingLoad) {
            JSBridgeDispatcher.sendEvent(webView, "key_event_back", null);
        } else if (webView != null && webView.canGoBack()) {
            try {
                webView.goBack();
            } catch (Exception e) {
                Logger.logWarning(e);
                webView.reload();
            }
        } else {
            // False only when there is no view, or when there is no pending load and no history to
            // go back to.
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.coreDestroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.destroyDrawingCache();
        }
    }
}
