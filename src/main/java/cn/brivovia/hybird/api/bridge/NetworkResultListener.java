/*
 * Reports back to a web page through BrivoViaClientJSBridge.callbackJS, passing the stored scene
 * id as the result, unless the step failed while offline.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;

import jiuyou.gx.R;

import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;

final class NetworkResultListener extends IResultListener {

    final WebViewEx webView;
    final String sceneId;

    NetworkResultListener(WebViewEx webView, String callbackId, String sceneId) {
        this.webView = webView;
        this.callbackId = callbackId;
        this.sceneId = sceneId;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // The failure toast needs both a null bundle and an unavailable network. Every other case,
        // including a null bundle while online, gives the page a success callback with the scene
        // id.
        if (bundle == null && NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
        } else {
            BrivoViaClientJSBridge.callbackJS(this.webView, this.callbackId, true, "", this.sceneId);
        }
    }

    final String callbackId;


}
