/*
 * Result listener that reports a gift application back to a web page. It calls
 * BrivoViaClientJSBridge.callbackJS with the stored callback id, a true flag, an empty message and
 * the gift id.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;

/**
 * Tells the page the outcome of a guild gift application; rides in the message bundle under
 * "callback" within the process (it holds a WebView, so nothing is written to a parcel).
 */
final class GuildGiftApplyJsCallback extends IResultListener implements Parcelable {

    final WebViewEx webViewEx;
    final String callbackId;
    final String giftId;

    GuildGiftApplyJsCallback(WebViewEx webViewEx, String callbackId, String giftId) {
        this.webViewEx = webViewEx;
        this.callbackId = callbackId;
        this.giftId = giftId;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // The bundle is ignored; every result is reported to the page as success with the same
        // giftId.
        BrivoViaClientJSBridge.callbackJS(this.webViewEx, this.callbackId, true, "", this.giftId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
