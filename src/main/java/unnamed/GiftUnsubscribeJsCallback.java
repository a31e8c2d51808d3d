/*
 * Request listener for a cancel-reservation call made from a web page: it parses the server reply
 * and answers the page's JS callback through the WebView. For request type 4201, both success and
 * error go to handleResult. handleResult either sends the parsed JSON with callbackWithJson or
 * falls back to callbackJS with resultSuccess, resultMessage and resultJson. Gift state listeners
 * are told through notifyGiftChange unless an exception is thrown before that call.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

/**
 * 取消预约请求回调
 */
public final class GiftUnsubscribeJsCallback implements RequestManager.RequestListener {
    /**
     * 请求结果是否成功
     */
    public boolean resultSuccess;
    /**
     * 请求结果的返回信息
     */
    public String resultMessage;
    /**
     * 请求结果的返回数据
     */
    public JSONObject resultJson;
    /**
     * 预约操作对应的callbackId
     */
    public String callbackId;
    /**
     * 预约操作webView
     */
    private WebViewEx webView;
    /**
     * 预约操作发起的参数
     */
    public JSONObject originalParams;

    /**
     * callbackId, originalParams and resultJson are never set in this class, so the caller must
     * fill them before the request completes.
     */
    public GiftUnsubscribeJsCallback(WebViewEx view) {
        this.webView = view;
    }

    /**
     * Called when a request completes.
     *
     * @param request    The original request.
     * @param resultData The requested data.
     */
    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            // Any other request type is ignored, and the page gets no callback.
            case 4201:
                handleResult(resultData);
                break;
            default:
                break;
        }
    }

    /**
     * 处理取消预约请求返回结果
     *
     * @param resultData 获取对应数据
     */
    public final void handleResult(Bundle resultData) {
        // parseResult stays null on every failure path, which sends the plain callbackJS result
        // instead of the parsed JSON.
        JSONObject parseResult = null;
        try {
            // A missing Bundle, a missing "data" key and an empty string all take the else branch.
            if (null != resultData && !TextUtils.isEmpty(resultData.getString("data"))) {//服务器返回的数据不为空
                // Malformed JSON throws JSONException and lands in the catch, so the page gets
                // callbackJS with the exception's message.
                JSONObject giftInfoResult = new JSONObject(resultData.getString("data"));
                //处理取消预约请求的结果
                parseResult = BrivoViaClientJSBridge.handleUnsubscriResult(resultJson, originalParams, giftInfoResult);
            } else {
                resultSuccess = false;
                // A fixed message for the page; resultJson is passed back unchanged.
                resultMessage = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u786e\u8ba4\u540e\u91cd\u8bd5";
            }
            // Also called when parseResult is null, e.g. when the server returned no data.
            BrivoViaClientJSBridge.notifyGiftChange(parseResult);
        } catch (Exception e) {
            resultSuccess = false;
            resultMessage = e.getMessage();
            Logger.error(e);
        }

        if (null != parseResult) {
            //处理取消预约请求的结果需回调
            JSBridgeDispatcher.callbackWithJson(webView, callbackId, parseResult);
        } else {
            // Reached on empty data, on any exception, and when handleUnsubscriResult itself
            // returns null. resultSuccess is false in the first two cases.
            BrivoViaClientJSBridge.callbackJS(webView, callbackId, resultSuccess, resultMessage, resultJson);
        }
    }

    /**
     * Called when a request errored.
     *
     * @param request    The original request.
     * @param resultData The requested data.
     * @param code       The error code reported by the server, or the local
     *                   http error code.
     * @param source     Either the server, or the local http error code.
     * @param errMsg     The error Message
     */
    @Override
    public final void onRequestError(Request request, Bundle resultData, int code, int source, String errMsg) {
        switch (request.getRequestType()) {
            case 4201:
                // Errors share the success path; a null or empty Bundle is reported with the fixed
                // network-failure message.
                handleResult(resultData);
                break;
            default:
                break;
        }
    }
}
