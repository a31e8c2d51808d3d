/*
 * Holds the three fields of a Weibo API error body and parses them from its JSON text.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 来自接口返回的出错信息，形如：
 * {"request":"\/statuses\/update.json","error_code":"10014","error":"captcha error"}
 */
public final class WeiboErrorResponse {

    /**
     * 错误具体信息
     */
    public String error;

    /**
     * 错误码
     */
    public String errorCode;

    /**
     * 请求类型
     */
    public String request;

    /**
     * 解析接口返回的错误信息，内容为空时返回 null
     *
     * @param responseMessage 响应信息
     */
    public static WeiboErrorResponse parse(final String responseMessage) {
        if (TextUtils.isEmpty(responseMessage)) {
            return null;
        }

        WeiboErrorResponse response = new WeiboErrorResponse();
        try {
            // If the text is not valid JSON, the constructor throws and a response with all three
            // fields null is still returned. A missing key becomes an empty string through
            // optString.
            final JSONObject json = new JSONObject(responseMessage);
            response.error = json.optString("error");
            response.errorCode = json.optString("error_code");
            response.request = json.optString("request");
        } catch (JSONException e) {
        }
        return response;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Fields that were never set print as "null".
        return "error: " + error + ", error_code: " + errorCode + ", request: " + request;
    }

}
