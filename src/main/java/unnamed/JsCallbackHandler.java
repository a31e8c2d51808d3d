/*
 * Returns the raw response of an H5 data request (type 3101) to a named JavaScript callback in the
 * WebView. On success, sendResult gets status 200; on error, it gets the error's own status. It
 * forwards a non-empty response string unchanged. For an empty one, it builds an error envelope
 * whose code is that status. The caller sets callbackName before the request runs.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsCallbackHandler implements RequestManager.RequestListener {
    public WebViewEx webView = null;
    /**
     * Name of the JS function to call back; it stays null until the caller sets it.
     */
    public String callbackName = null;

    public JsCallbackHandler(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        switch (request.getRequestType()) {
            case 3101:
                // The response string is read with the key from H5DataApiOperation. A missing
                // entry counts as empty and goes through the fallback in sendResult.
                final String res = data.getString(H5DataApiOperation.responseKey);
                sendResult(res, 200);
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle data, int status,
                               int netErrCode, String errMsg) {
        switch (request.getRequestType()) {
            case 3101:
                final String res = data.getString(H5DataApiOperation.responseKey);
                sendResult(res, status);
                break;
        }
    }

    /**
     * 返回结果
     *
     * @param data   data内容
     * @param status 状态码
     */
    private void sendResult(String data, int status) {
        // 结果为空时替换为一个带code的结果
        if (TextUtils.isEmpty(data)) {
            try {
                JSONObject dataJson = new JSONObject("{}");
                JSONObject errorJson = new JSONObject();
                errorJson.put("code", status);
                Context context = webView.getContext();
                String errMsg = null;
                // Only -2 and -1 map to localized messages. Any other status leaves errMsg null,
                // and put with a null value leaves out "msg". Example: status 500 with empty data
                // gives the error object {"code":500}.
                switch (status) {
                    case -2:
                        errMsg = context.getResources()
                                .getString(R.string.err_msg_user_interrupted);
                        break;
                    case -1:
                        errMsg = context.getResources()
                                .getString(R.string.err_msg_parse_data);
                        break;
                }
                errorJson.put("msg", errMsg);
                // ApiResponse wraps the empty data object and the error object under callbackName.
                // Its rawJson text is sent in place of the empty string.
                ApiResponse response = new ApiResponse(callbackName, dataJson,
                        errorJson);
                data = response.rawJson.toString();

            } catch (JSONException e) {
                // If building the envelope fails, the empty string is still sent to the callback.
                Logger.warn(e);
            }
        }
        JSBridgeDispatcher.callbackWithString(webView, callbackName, data);
    }
}
