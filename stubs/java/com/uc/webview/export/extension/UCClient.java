// Stand-in for the UC WebView SDK's UCClient (com.uc.webview.export.extension): the core's extra events. The
// system core behind the stand-in WebView reports only the first visible draw (onPageCommitVisible).
package com.uc.webview.export.extension;

import com.uc.webview.export.WebView;

public class UCClient {
    public void onWebViewEvent(WebView view, int what, Object extra) {
    }

    public void onResourceDidFinishLoading(String url, long totalContentLength) {
    }

    public void onFirstLayoutFinished(boolean firstLayoutFinished, String url) {
    }

    public void onFirstVisuallyNonEmptyDraw() {
    }
}
