/*
 * Forwards pictures picked from an album to the requesting web page. The parcelable list under
 * "select_album_pictures" is turned into a JSON array by buildUriResultArray and sent with
 * callbackJS, together with the JSON object given at construction.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class SelectAlbumResultListener extends IResultListener {

    final WebView webView;
    final JSONObject jsonObj;

    SelectAlbumResultListener(WebView webView, JSONObject jsonObj) {
        this.webView = webView;
        this.jsonObj = jsonObj;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // A null bundle sends no callback at all, so the page gets no reply in that case.
        if (bundle != null) {
            ArrayList pictures = bundle.getParcelableArrayList("select_album_pictures");
            JSONArray jsonArray = BrivoViaClientJSBridge.buildUriResultArray(this.webView, pictures);
            BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.jsonObj, true, "", jsonArray);
        }


    }
}
