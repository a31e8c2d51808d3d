/*
 * Relays the result of request type 3801 to a WebView script. Success and error both go to
 * handleResult. It turns the bundle's "data" string into a reply through handledredgeGiftResult
 * and announces the gift change. It then answers the JS callback with that reply, or with the
 * fallback success flag, message and request parameters. The caller sets the public fields before
 * the request runs, and handleResult is public, so it can also be called directly with a bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

public final class RedEnvelopeGiftCallback implements RequestManager.RequestListener {

    private WebViewEx webView;

    //是否成功
    public boolean success;

    public JSONObject resultData;

    //失败提示
    public String resultMessage;

    //回调id
    public String callbackId;

    public JSONObject requestParams;

    public RedEnvelopeGiftCallback(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        switch (request.getRequestType()) {
            case 3801:
               handleResult(data);
                break;
        }
    }

    /**
     * 领取返回
     */
    public final void handleResult(Bundle data) {
        JSONObject json = null;
        try {
            // A null bundle or empty "data" gives the fixed network-failure message, whether the
            // call came from success or from error.
            if (null != data && !TextUtils.isEmpty(data.getString("data"))) {
                JSONObject result = new JSONObject(data.getString("data"));
                json = BrivoViaClientJSBridge.handledredgeGiftResult(requestParams, resultData, result);
            }else {
                success = false;
                resultMessage = "网络连接失败,请确认后重试";
            }
            // Called even when json is null.
            BrivoViaClientJSBridge.notifyGiftChange(json);
        }catch (Exception e){
            success = false;
            // If parsing or the bridge call fails, the exception's message becomes the text sent
            // in the fallback reply.
            resultMessage = e.getMessage();
            Logger.error(e);
        }

        // A json built before a later exception is still sent in preference to the fallback.
        if(null!=json){
            JSBridgeDispatcher.callbackWithJson(webView,callbackId, json);
        }else{
            BrivoViaClientJSBridge.callbackJS(webView, callbackId, success, resultMessage, requestParams);
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle extra, int statusCode, int error, String msg) {
        switch (request.getRequestType()) {
            case 3801:
                handleResult(extra);
                break;
        }
    }
}
