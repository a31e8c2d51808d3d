/*
 * Answers a finished result by calling a JavaScript callback, identified by the bundle's
 * callbackId and passed callbackParam, in every web page of the owning fragment's tabItems. Each
 * page receives the same id and parameter.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;

import unnamed.JSBridgeDispatcher;
import unnamed.Logger;
import unnamed.WebPageHost;

/**
 * Result listener that returns a callbackId and callbackParam to the page's JS callback on each of
 * the owner's web pages. A null bundle, a missing id or no page list does nothing.
 */
public class WebCallbackResultListener extends IResultListener {
    final BaseWebPageFragment owner;

    public WebCallbackResultListener(BaseWebPageFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            String callbackId = bundle.getString("callbackId");
            Logger.debug("AbstractWebPage# onActivityResult callbackId " + callbackId);
            if (this.owner.tabItems != null && callbackId != null) {
                for (WebPageHost webPageHost : this.owner.tabItems) {
                    // The parameter is read again on every pass; the bundle does not change within
                    // the loop.
                    String callbackParam = bundle.getString("callbackParam");
                    Logger.debug("AbstractWebPage# onActivityResult param " + callbackParam);
                    WebViewEx webView = webPageHost.getWebView();
                    // This check also skips pages whose getWebView is null.
                    if (webView instanceof WebViewEx) {
                        JSBridgeDispatcher.callbackWithString(webView, callbackId, callbackParam);
                    }
                }
            }
        }
    }
}
