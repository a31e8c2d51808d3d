/*
 * Relays the result of request type 3901 to a WebView script. Success and error replies both go to
 * handleResult. It parses the bundle's "data" string, builds a reply through
 * handleRegisterGiftResult and announces the gift change. It then answers the JS callback with
 * that reply, or with the fallback success flag, message and request parameters. The caller fills
 * the public fields before the request runs.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

public final class RegisterGiftCallback implements RequestManager.RequestListener {

    private WebViewEx webView;

    //是否成功
    public boolean success;

    /**
     * Passed with requestParams and the parsed reply to handleRegisterGiftResult.
     */
    public JSONObject resultData;

    //失败提示
    public String resultMessage;

    //回调id
    public String callbackId;

    public JSONObject requestParams;


    public RegisterGiftCallback(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        switch (request.getRequestType()) {
            case 3901:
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
            // A null bundle or empty "data" gives the fixed network-failure message, whether the
            // call came from success or from error.
            if (null != data && !TextUtils.isEmpty(data.getString("data"))) {
                JSONObject result = new JSONObject(data.getString("data"));
                json = BrivoViaClientJSBridge.handleRegisterGiftResult(requestParams, resultData, result);
            }else {
                success = false;
                resultMessage = "网络连接失败,请确认后重试";
            }
            // Still runs when json is null.
            BrivoViaClientJSBridge.notifyGiftChange(json);
        }catch (Exception e){
            // This class only ever sets success to false; a true value must come from the caller.
            success = false;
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
            case 3901:
                handleResult(extra);
                break;
        }
    }
}
