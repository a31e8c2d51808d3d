/*
 * Answers a finished result by sending the event type named in callback_event_type, with
 * callbackParam as its data, to the web view of every page in the owning fragment's tabItems. The
 * same event goes to all pages, not only the visible one.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;

import unnamed.JSBridgeDispatcher;
import unnamed.Logger;
import unnamed.WebPageHost;

/**
 * Result listener that sends the callback_event_type event, with callbackParam as data, to each of
 * the owner's web pages. A null bundle, a missing type or no page list does nothing.
 */
public class WebEventResultListener extends IResultListener {
    final BaseWebPageFragment owner;

    public WebEventResultListener(BaseWebPageFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            String callbackEventType = bundle.getString("callback_event_type");
            Logger.debug("AbstractWebPage# onActivityResult callbackEventType " + callbackEventType);
            if (this.owner.tabItems != null && callbackEventType != null) {
                for (WebPageHost webPageHost : this.owner.tabItems) {
                    // The parameter is read again on every pass; the bundle does not change within
                    // the loop.
                    String callbackParam = bundle.getString("callbackParam");
                    Logger.debug("AbstractWebPage# onActivityResult param " + callbackParam);
                    WebViewEx webView = webPageHost.getWebView();
                    // This check also skips pages whose getWebView is null. Destroyed views still
                    // receive the event.
                    if (webView instanceof WebViewEx) {
                        JSBridgeDispatcher.sendEvent(webView, callbackEventType, callbackParam);
                    }
                }
            }
        }
    }
}
