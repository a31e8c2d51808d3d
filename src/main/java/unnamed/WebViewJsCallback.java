/*
 * Base callback that passes each result to the subclass's callJs, along with the WebView and
 * callback name stored at construction. Each subclass decides how the success flag, the enc value
 * and the error info reach the page's JavaScript.
 */
package unnamed;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

public abstract class WebViewJsCallback extends ViewCallbackBase {
    private WebView webView;
    private String callbackName;

    public WebViewJsCallback(WebView webView, String callbackName, LoginInfo accountInfo) {
        super(accountInfo);
        this.webView = webView;
        this.callbackName = callbackName;
    }

    @Override
    public final void onResult(boolean success, String enc, JSONObject errorInfo) {
        this.callJs(this.webView, this.callbackName, success, enc, errorInfo);
    }

    public abstract void callJs(WebView webView, String callbackName, boolean success, String enc, JSONObject errorInfo);
}
