/*
 * Turns a follow-user result Bundle into a JavaScript callback for the web page that asked for it.
 * onResult reads the success flag and the optional FollowUserResult, and builds a data object with
 * the target user id. When a result is present it adds the follow status and code. It then sends
 * everything through BrivoViaClientJSBridge.callbackJS with the stored callback id.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

final class FollowUserResultListener extends IResultListener {

    final JSONObject args;
    final WebView webView;
    final String callbackId;

    FollowUserResultListener(JSONObject args, WebView webView, String callbackId) {
        this.args = args;
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public final void onResult(Bundle bundle) {
        boolean result = bundle.getBoolean("result");
        FollowUserResult followResult = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
        JSONObject data = new JSONObject();

        try {
            data.put("ucid", args.optLong("targetUcid"));
            // Without a FollowUserResult, data holds only ucid and the message passed on is an
            // empty string.
            if (followResult != null) {
                data.put("status", followResult.getFollowStatus());
                data.put("statusCode", followResult.code);
            }
        } catch (JSONException e) {
            // The finally block still runs after this return, so the callback is sent even when a
            // put fails, carrying whatever data was built so far.
            return;
        } finally {
            BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.callbackId, result, followResult == null ? "" : followResult.msg, data);
        }

    }
}
