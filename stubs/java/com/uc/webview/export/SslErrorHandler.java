// Stand-in for the UC WebView SDK's SslErrorHandler (com.uc.webview.export), over the system one.
package com.uc.webview.export;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void proceed() {
        handler.proceed();
    }

    public void cancel() {
        handler.cancel();
    }
}
