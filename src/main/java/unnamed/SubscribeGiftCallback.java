/*
 * Relays the result of a gift reservation or cancellation, request type 4001, to a WebView script.
 * Success and error replies both go to handleResult. It parses the bundle's "data" string, builds
 * a reply through handleSubscriResult and announces the gift change. It then answers the JS
 * callback with that reply, or with the fallback success flag, message and request parameters. The
 * caller fills the public fields before the request runs.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

public final class SubscribeGiftCallback implements RequestManager.RequestListener {

    private WebViewEx webView;

    //是否成功
    public boolean success;

    public JSONObject resultData;

    //失败提示
    public String resultMessage;

    //回调id
    public String callbackId;

    /**
     * Returned unchanged in the fallback reply, and logged on that path.
     */
    public JSONObject requestParams;


    public SubscribeGiftCallback(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        switch (request.getRequestType()) {
            case 4001:
                handleResult(data);
                break;
        }
    }

    /**
     * 预约礼包/取消预约返回
     */
    @SuppressWarnings("rawtypes")
    private void handleResult(Bundle data) {
        JSONObject json = null;
        try {
            // A null bundle or empty "data" gives the fixed network-failure message, whether the
            // call came from success or from error.
            if (null != data && !TextUtils.isEmpty(data.getString("data"))) {
                JSONObject result = new JSONObject(data.getString("data"));
                json = BrivoViaClientJSBridge.handleSubscriResult(requestParams, resultData, result);
            } else {
                success = false;
                resultMessage = "网络连接失败,请确认后重试";
            }
            // Still runs when json is null.
            BrivoViaClientJSBridge.notifyGiftChange(json);
        }catch (Exception e){
            // On failure, the exception's message becomes the fallback text; success is never set
            // to true in this class.
            success = false;
            resultMessage = e.getMessage();
            Logger.error(e);
        }

        if(null!=json){
            JSBridgeDispatcher.callbackWithJson(webView,callbackId, json);
            // The json path logs the raw bundle, while the fallback path logs requestParams.
            Logger.debug("%s SubscribeGiftRequest callbackJS: %s",
                    "Gift#", data);
        }else{
            BrivoViaClientJSBridge.callbackJS(webView, callbackId, success, resultMessage, requestParams);
            Logger.debug("%s SubscribeGiftRequest callbackJS: %s",
                    "Gift#", requestParams);
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle extra, int statusCode, int error, String msg) {
        switch (request.getRequestType()) {
            case 4001:
                handleResult(extra);
                break;
        }
    }
}
