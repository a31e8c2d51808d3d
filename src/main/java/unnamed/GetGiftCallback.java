/*
 * Returns the result of the gift request (type 4101) to the page in a WebView. The caller fills
 * the public fields before the request runs. Success and error replies both go through
 * handleResult. It turns the bundle's "data" string into a bridge reply and announces the gift
 * change. It then calls back the script with either that reply or the fallback success flag,
 * message and request parameters.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

public final class GetGiftCallback implements RequestManager.RequestListener {

    private WebViewEx webView;

    //是否成功
    public boolean success;

    /**
     * Passed unchanged to the bridge's result handler together with the parsed response.
     */
    public JSONObject resultData;

    //失败提示
    public String resultMessage;

    //回调id
    public String callbackId;

    /**
     * Sent back as-is in the fallback reply when no result JSON is produced.
     */
    public JSONObject requestParams;


    public GetGiftCallback(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        switch (request.getRequestType()) {
            case 4101:
                handleResult(data);
                break;
        }
    }

    /**
     * 领取返回
     */
    @SuppressWarnings("rawtypes")
    private void handleResult(Bundle data) {
        JSONObject json = null;
        try {
            // Error replies also reach this point, so any bundle with a non-empty "data" string is
            // handled the same way whatever its status.
            if (null != data && !TextUtils.isEmpty(data.getString("data"))) {
                JSONObject result = new JSONObject(data.getString("data"));
                json = BrivoViaClientJSBridge.handleGetGiftResult(requestParams, resultData, result);
            }else {
                success = false;
                resultMessage = "网络连接失败,请确认后重试";
            }
            // Still runs when json is null, that is, when the data was missing.
            BrivoViaClientJSBridge.notifyGiftChange(json);
        }catch (Exception e){
            // This class only ever sets success to false; any true value must be set by the
            // caller.
            success = false;
            resultMessage = e.getMessage();
            Logger.error(e);
        }

        // If the bridge produced json but notifyGiftChange then threw, the json reply is still the
        // one sent.
        if(null!=json){
            Logger.debug("%s callbackJS: %s",
                    "Gift#", json);

            JSBridgeDispatcher.callbackWithJson(webView,callbackId, json);
        }else{
            Logger.debug("%s callbackJS: %s",
                    "Gift#", requestParams);

            BrivoViaClientJSBridge.callbackJS(webView, callbackId, success, resultMessage, requestParams);
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle extra, int statusCode, int error, String msg) {
        switch (request.getRequestType()) {
            case 4101:
                handleResult(extra);
                break;
        }
    }
}
