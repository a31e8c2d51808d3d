// Stand-in for the UC WebView SDK's WebView (com.uc.webview.export), which can't be had. Like the SDK's it is a
// FrameLayout around a core view; here the core is the system android.webkit.WebView, and the SDK's clients,
// settings and results are thin layers over android.webkit's.
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

import com.uc.webview.export.extension.UCExtension;

import java.util.Map;

public class WebView extends FrameLayout {
    public static final int CORE_TYPE_U3 = 1;
    public static final int CORE_TYPE_ANDROID = 2;
    public static final int CORE_TYPE_U4 = 3;

    private final CoreView coreView;
    private final WebSettings settings;
    private final UCExtension ucExtension;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        this(context, null, 0);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        coreView = new CoreView(context);
        addView(coreView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(coreView.getSettings());
        ucExtension = new UCExtension();
        coreView.setWebViewClient(new ClientAdapter());
        coreView.setWebChromeClient(new ChromeAdapter());
    }

    /** The core in use: always the system WebView here. */
    public static int getCoreType() {
        return CORE_TYPE_ANDROID;
    }

    public View getCoreView() {
        return coreView;
    }

    public UCExtension getUCExtension() {
        return ucExtension;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
    }

    public void setDownloadListener(DownloadListener listener) {
        coreView.setDownloadListener(listener);
    }

    public void loadUrl(String url) {
        coreView.loadUrl(url);
    }

    public void flingScroll(int vx, int vy) {
        coreView.flingScroll(vx, vy);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        coreView.loadUrl(url, additionalHttpHeaders);
    }

    public void postUrl(String url, byte[] postData) {
        coreView.postUrl(url, postData);
    }

    public void loadData(String data, String mimeType, String encoding) {
        coreView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        coreView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        coreView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        coreView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        coreView.removeJavascriptInterface(name);
    }

    public void reload() {
        coreView.reload();
    }

    public void stopLoading() {
        coreView.stopLoading();
    }

    public boolean canGoBack() {
        return coreView.canGoBack();
    }

    public void goBack() {
        coreView.goBack();
    }

    public boolean canGoForward() {
        return coreView.canGoForward();
    }

    public void goForward() {
        coreView.goForward();
    }

    public void clearHistory() {
        coreView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        coreView.clearCache(includeDiskFiles);
    }

    public String getUrl() {
        return coreView.getUrl();
    }

    public String getOriginalUrl() {
        return coreView.getOriginalUrl();
    }

    public String getTitle() {
        return coreView.getTitle();
    }

    public int getContentHeight() {
        return coreView.getContentHeight();
    }

    @SuppressWarnings("deprecation")
    public float getScale() {
        return coreView.getScale();
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = coreView.getHitTestResult();
        return result == null ? null : new HitTestResult(result.getType(), result.getExtra());
    }

    public void onPause() {
        coreView.onPause();
    }

    public void onResume() {
        coreView.onResume();
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        coreView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (coreView != null) { // null while the FrameLayout itself is being built
            coreView.setBackgroundColor(color);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        if (coreView != null) { // null while the FrameLayout itself is being built
            coreView.setHorizontalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if (coreView != null) { // null while the FrameLayout itself is being built
            coreView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setScrollbarFadingEnabled(boolean enabled) {
        if (coreView != null) { // null while the FrameLayout itself is being built
            coreView.setScrollbarFadingEnabled(enabled);
        }
    }

    @Override
    public void setScrollBarStyle(int style) {
        if (coreView != null) { // null while the FrameLayout itself is being built
            coreView.setScrollBarStyle(style);
        }
    }

    public void destroy() {
        coreDestroy();
    }

    /** Destroys the core view; subclasses hook their own clean-up here. */
    public void coreDestroy() {
        coreView.destroy();
    }

    /** The core view's scroll change; subclasses that override it call super. */
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        coreView.superOnScrollChanged(l, t, oldl, oldt);
    }

    /** The core view's visibility change; subclasses that override it call super. */
    public void coreOnVisibilityChanged(View changedView, int visibility) {
        coreView.superOnVisibilityChanged(changedView, visibility);
    }

    /** What the core reports about a touched element. */
    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = android.webkit.WebView.HitTestResult.UNKNOWN_TYPE;
        public static final int PHONE_TYPE = android.webkit.WebView.HitTestResult.PHONE_TYPE;
        public static final int GEO_TYPE = android.webkit.WebView.HitTestResult.GEO_TYPE;
        public static final int EMAIL_TYPE = android.webkit.WebView.HitTestResult.EMAIL_TYPE;
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int SRC_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        public static final int EDIT_TEXT_TYPE = android.webkit.WebView.HitTestResult.EDIT_TEXT_TYPE;

        private final int type;
        private final String extra;

        HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    private final class CoreView extends android.webkit.WebView {
        CoreView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            coreOnScrollChanged(l, t, oldl, oldt);
        }

        void superOnScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            coreOnVisibilityChanged(changedView, visibility);
        }

        void superOnVisibilityChanged(View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
        }
    }

    /** Hands the system core's page events to this view's WebViewClient. */
    private final class ClientAdapter extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (webViewClient != null) {
                webViewClient.onPageStarted(WebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (webViewClient != null) {
                webViewClient.onPageFinished(WebView.this, url);
            }
        }

        @Override
        public void onPageCommitVisible(android.webkit.WebView view, String url) {
            if (ucExtension.getClient() != null) {
                ucExtension.getClient().onFirstVisuallyNonEmptyDraw();
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return webViewClient != null && webViewClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            if (webViewClient != null) {
                webViewClient.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            return webViewClient == null ? null : webViewClient.shouldInterceptRequest(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            if (webViewClient != null) {
                webViewClient.onLoadResource(WebView.this, url);
            }
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            if (webViewClient != null) {
                webViewClient.onUnhandledKeyEvent(WebView.this, event);
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            if (webViewClient != null) {
                webViewClient.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
            } else {
                handler.cancel();
            }
        }
    }

    /** Hands the system core's browser-chrome events to this view's WebChromeClient. */
    private final class ChromeAdapter extends android.webkit.WebChromeClient {
        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return webChromeClient != null && webChromeClient.onJsAlert(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return webChromeClient != null && webChromeClient.onJsConfirm(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
            return webChromeClient != null && webChromeClient.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (webChromeClient != null) {
                webChromeClient.onProgressChanged(WebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (webChromeClient != null) {
                webChromeClient.onReceivedTitle(WebView.this, title);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return webChromeClient != null && webChromeClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return webChromeClient != null && webChromeClient.onShowFileChooser(WebView.this, filePathCallback,
                    new WebChromeClient.FileChooserParams(fileChooserParams));
        }
    }
}
