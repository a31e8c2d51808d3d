// Stand-in for the UC WebView SDK's JsResult (com.uc.webview.export): the answer to a page's alert/confirm.
package com.uc.webview.export;

public class JsResult {
    private final android.webkit.JsResult result;

    JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public final void confirm() {
        result.confirm();
    }

    public final void cancel() {
        result.cancel();
    }
}
