// Stand-in for the UC WebView SDK's DownloadListener (com.uc.webview.export): the system one.
package com.uc.webview.export;

public interface DownloadListener extends android.webkit.DownloadListener {
}
